/*
 * Draws a home-screen Glance widget from the signal cached in default shared preferences.
 * provideGlance reads that cache, picks a period with nextFocusPeriod, and renders either
 * SmallWidgetFocusPeriod, with the period bounds converted to the device zone, or a plain
 * background tile. The receiver connects SmallWidget to the system's app-widget updates.
 */
package fr.selmelix.ecowatt.ui.widget.small

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.ImageProvider
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.Box
import androidx.glance.layout.fillMaxSize
import androidx.preference.PreferenceManager
import com.rte.ecowatt.R
import fr.selmelix.ecowatt.business.datasources.LocalDataSourceImpl
import fr.selmelix.ecowatt.ui.widget.small.business.nextFocusPeriod
import fr.selmelix.ecowatt.ui.widget.small.ui.SmallWidgetFocusPeriod
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date

/**
 * Small widget: the current or next focus period of the signal the app cached.
 */
class SmallWidget : GlanceAppWidget() {
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // Only the local cache is read here, with no network call; a null result leads to the
        // plain tile.
        val weather = LocalDataSourceImpl(PreferenceManager.getDefaultSharedPreferences(context)).getWeather()
        // Date() is taken once per render, so the chosen period, progress and text stay fixed
        // until the next update, for example through updateSmallWidget.
        val focus = weather?.let { nextFocusPeriod(it.days, Date()) }
        provideContent {
            if (focus != null) {
                SmallWidgetFocusPeriod(
                    focus,
                    GlanceModifier,
                    ZonedDateTime.ofInstant(focus.lastDate.toInstant(), ZoneId.systemDefault()),
                    ZonedDateTime.ofInstant(focus.nextDate.toInstant(), ZoneId.systemDefault())
                )
            } else {
                // No signal cached yet: the plain tile.
                Box(GlanceModifier.fillMaxSize().background(ImageProvider(R.drawable.widget_background_default))) {}
            }
        }
    }
}

/**
 * Each receiver instance creates its own SmallWidget.
 */
class SmallWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = SmallWidget()
}
