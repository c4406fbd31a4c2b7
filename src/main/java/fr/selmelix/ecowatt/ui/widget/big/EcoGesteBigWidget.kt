/*
 * Draws and refreshes the large home-screen widget, which shows four days of energy status.
 * onUpdate inflates an empty layout for each widget and schedules periodic work that receives the
 * widget ids. BigWidgetUpdateService then loads data and calls updateWidget for each id.
 * updateWidget rebuilds the views from the widget's size options, fills one slot per day and
 * attaches click intents that open MainActivity. createRemoteViews is shared by both paths, so
 * each push replaces the previous views entirely.
 */
package fr.selmelix.ecowatt.ui.widget.big

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.rte.ecowatt.R
import com.rte.ecowatt.R.drawable
import com.rte.ecowatt.R.id
import fr.selmelix.ecowatt.MainActivity
import fr.selmelix.ecowatt.business.models.Day
import fr.selmelix.ecowatt.business.models.Energy
import fr.selmelix.ecowatt.business.formatDate
import java.util.concurrent.TimeUnit

/**
 * Implementation of App Widget functionality.
 */

class EcoGesteBigWidget : AppWidgetProvider() {

    /**
     * Resizing first re-runs onUpdate for every widget of this provider, which enqueues another
     * periodic request. Then only the resized widget gets a layout chosen from its new size.
     */
    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(
            ComponentName(
                context,
                EcoGesteBigWidget::class.java
            )
        )
        this.onUpdate(context, appWidgetManager, ids)

        // These views come straight from createRemoteViews and carry no day data until the
        // worker's next updateWidget call fills them.
        appWidgetManager.updateAppWidget(
            appWidgetId,
            createRemoteViews(context, newOptions)
        )
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    }

    override fun onUpdate(context: Context,
                          appWidgetManager: AppWidgetManager,
                          appWidgetIds: IntArray) {
        // The base implementation is called before any views are pushed.
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        for (appWidgetId in appWidgetIds) {
            // Views are built from each widget's stored size options. Day texts and colours are
            // left as the layout defines them.
            val newViews = createRemoteViews(context, appWidgetManager.getAppWidgetOptions(appWidgetId))

            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, newViews)
        }
        // Each call enqueues a new periodic request with no unique name. The ids go in under the
        // key the worker reads, and the worker throws if that key is absent.
        val workRequest =
            PeriodicWorkRequestBuilder<BigWidgetUpdateService>(
                UPDATE_PERIOD, TimeUnit.SECONDS).addTag("ecowatt-big-widget-update")
                .setInputData(workDataOf("app_big_widget_ids" to appWidgetIds))
                .build()
        WorkManager.getInstance(context).enqueue(workRequest)
    }

}

/**
 * Seconds between two refreshes by the worker: WorkManager's shortest periodic interval, 15 minutes.
 */
const val UPDATE_PERIOD = 900L

/**
 * Converts the reported minimum size in dp into a cell count. The count is the smallest k ≥ 2 with
 * 70k − 30 ≥ size, minus one. For example, a width of 320 stops the loop at 5 (320 is not < 320)
 * and gives 4. A height of 180 stops it at 3 and gives 2. A missing option reads as 0, so the loop
 * never runs and the result is 1.
 */
internal fun createRemoteViews(context: Context, options: Bundle): RemoteViews {
    val width: Int = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
    val height: Int = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)

    val cellSize = 70
    val offset = 30

    var minHeight = 2
    while (minHeight * cellSize - offset < height) {
        minHeight++
    }
    minHeight--


    var minWidth = 2
    while (minWidth * cellSize - offset < width) {
        minWidth++
    }
    minWidth--

    return when {
        // Every branch currently inflates big_widget_layout, so the computed size does not change
        // which layout is used.
        minWidth >= 5 && minHeight >= 2 -> {
            RemoteViews(context.packageName, R.layout.big_widget_layout)
        }
        minWidth == 4 && minHeight == 2 -> {
            RemoteViews(context.packageName, R.layout.big_widget_layout)
        }
        else -> {
            RemoteViews(context.packageName, R.layout.big_widget_layout)
        }
    }
}

/**
 * OF_CARBON and GREEN share the green background. The first day uses its own background set in
 * updateWidget.
 */
fun backgroundForEnergy(energy: Energy): Int {
    // The when is exhaustive over Energy, so a new Energy constant will not compile until it gets
    // a branch here.
    return when (energy) {
        Energy.OF_CARBON -> drawable.big_widget_background_other_green
        Energy.GREEN -> drawable.big_widget_background_other_green
        Energy.ORANGE -> drawable.big_widget_background_other_orange
        Energy.RED -> drawable.big_widget_background_other_red
    }
}

/**
 * Unlike the backgrounds, OF_CARBON gets its own icon, separate from GREEN.
 */
fun alertIconForEnergy(energy: Energy): Int {
    return when (energy) {
        Energy.OF_CARBON -> drawable.ic_alert_green_of_carbon
        Energy.GREEN -> drawable.ic_alert_green
        Energy.ORANGE -> drawable.ic_alert_orange
        Energy.RED -> drawable.ic_alert_red
    }
}

/**
 * The index decides which slot a day fills: index 0 goes to the first slot and index 3 to the
 * fourth. Days past index 3 are ignored. With fewer than four days, the remaining slots keep the
 * layout's defaults.
 */
fun updateWidget(context: Context, appWidgetId: Int, days: List<Day>) {
    val options = AppWidgetManager.getInstance(context).getAppWidgetOptions(appWidgetId)
    val newViews = createRemoteViews(context, options)
    days.forEachIndexed { index, day ->
        when (index) {
            0 -> {
                newViews.setTextViewText(id.day1, day.dayName)
                newViews.setTextViewText(id.day1_info, day.date.formatDate("dd/MM"))
                val energy = day.energy
                // Only the first slot uses the "first" background set. Its energy also picks the
                // logo colour below.
                val backgroundFirst = when (energy) {
                    Energy.OF_CARBON -> drawable.big_widget_background_first_green
                    Energy.GREEN -> drawable.big_widget_background_first_green
                    Energy.ORANGE -> drawable.big_widget_background_first_orange
                    Energy.RED -> drawable.big_widget_background_first_red
                }
                // RemoteViews invokes setBackgroundResource by name on the target view, so jour1
                // must be a view that has that method.
                newViews.setInt(id.jour1, "setBackgroundResource",
                    backgroundFirst
                )

                newViews.setImageViewResource(id.thunder_day_1, alertIconForEnergy(energy))
                val logoResource = when (energy) {
                    Energy.OF_CARBON -> drawable.logo_green
                    Energy.GREEN -> drawable.logo_green
                    Energy.ORANGE -> drawable.logo_orange
                    Energy.RED -> drawable.logo_red
                }
                newViews.setImageViewResource(id.logo, logoResource)
            }
            1 -> {
                newViews.setInt(
                    id.jour2, "setBackgroundResource",
                    backgroundForEnergy(day.energy)
                )
                newViews.setTextViewText(id.day2, day.dayName)
                newViews.setTextViewText(id.day2_info, day.date.formatDate("dd/MM"))
                newViews.setImageViewResource(id.thunder_day_2, alertIconForEnergy(day.energy))
            }
            2 -> {
                newViews.setInt(
                    id.jour3, "setBackgroundResource",
                    backgroundForEnergy(day.energy)
                )
                newViews.setTextViewText(id.day3, day.dayName)
                newViews.setTextViewText(id.day3_info, day.date.formatDate("dd/MM"))
                newViews.setImageViewResource(id.thunder_day_3, alertIconForEnergy(day.energy))
            }
            3 -> {
                newViews.setTextViewText(id.day4, day.dayName)
                newViews.setTextViewText(id.day4_info, day.date.formatDate("dd/MM"))
                // When isGray is true, the gray icon and gray background replace the energy
                // colours. The two icon views are always shown one at a time.
                newViews.setViewVisibility(
                    id.thunder_day_4_gray,
                    if (day.isGray) View.VISIBLE else View.GONE
                )
                newViews.setViewVisibility(
                    id.thunder_day_4,
                    if (day.isGray) View.GONE else View.VISIBLE
                )
                // The gray case skips the energy lookup entirely, so day.energy does not affect
                // the fourth slot while isGray is true.
                if (!day.isGray) {
                    val energy = day.energy
                    newViews.setImageViewResource(id.thunder_day_4, alertIconForEnergy(energy))
                    newViews.setInt(
                        id.jour4, "setBackgroundResource",
                        backgroundForEnergy(energy)
                    )
                } else {
                    newViews.setInt(
                        id.jour4, "setBackgroundResource",
                        drawable.big_widget_background_other_gray
                    )
                }
            }
        }
    }

    // Onclick on Intent from here

    val day1Intent = Intent(context, MainActivity::class.java).apply {
        // Each intent gets a distinct action because PendingIntent matching ignores extras. With
        // request code 0 and identical actions, all four getActivity calls would return the same
        // PendingIntent and reuse the first redirect.
        action = "day1"
        putExtra("redirect", "ecowatt://notification?type=day0_top")
    }
    val day2Intent = Intent(context, MainActivity::class.java).apply {
        action = "day2"
        putExtra("redirect", "ecowatt://notification?type=day1_top")
    }
    val day3Intent = Intent(context, MainActivity::class.java).apply {
        action = "day3"
        putExtra("redirect", "ecowatt://notification?type=day2_top")
    }
    val day4Intent = Intent(context, MainActivity::class.java).apply {
        action = "day4"
        putExtra("redirect", "ecowatt://notification?type=day3_top")
    }

    // FLAG_IMMUTABLE stops the launcher from changing the intent's extras when the click fires.
    val day1PendingIntent: PendingIntent = PendingIntent.getActivity(
        context, 0, day1Intent, PendingIntent.FLAG_IMMUTABLE
    )
    val day2PendingIntent: PendingIntent = PendingIntent.getActivity(
        context, 0, day2Intent, PendingIntent.FLAG_IMMUTABLE
    )
    val day3PendingIntent: PendingIntent = PendingIntent.getActivity(
        context, 0, day3Intent, PendingIntent.FLAG_IMMUTABLE
    )
    val day4PendingIntent: PendingIntent = PendingIntent.getActivity(
        context, 0, day4Intent, PendingIntent.FLAG_IMMUTABLE
    )

    newViews.setOnClickPendingIntent(id.jour1, day1PendingIntent)
    // Tapping the bottom area opens the same target as the first day.
    newViews.setOnClickPendingIntent(id.bottom, day1PendingIntent)
    newViews.setOnClickPendingIntent(id.jour2, day2PendingIntent)
    newViews.setOnClickPendingIntent(id.jour3, day3PendingIntent)
    newViews.setOnClickPendingIntent(id.jour4, day4PendingIntent)
    AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetId, newViews.layoutId)
    // The full view set is pushed, replacing whatever this widget showed before, including any
    // views set by onUpdate.
    AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, newViews)
}
