package fr.selmelix.ecowatt.ui.widget.big

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.util.concurrent.TimeUnit

/**
 * Implementation of App Widget functionality.
 */

class EcoGesteBigWidget : AppWidgetProvider() {

    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(
            ComponentName(
                context,
                EcoGesteBigWidget::class.java
            )
        )
        // Every instance of this provider is refreshed, not only the resized one. The resized
        // widget then gets a layout built from its new options.
        this.onUpdate(context, appWidgetManager, ids)

        appWidgetManager.updateAppWidget(
            appWidgetId,
            createRemoteViews(context, newOptions)
        )
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    }

    override fun onUpdate(context: Context,
                          appWidgetManager: AppWidgetManager,
                          appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        for (appWidgetId in appWidgetIds) {
            // The layout is picked from each widget's own size options.
            val newViews = createRemoteViews(context, appWidgetManager.getAppWidgetOptions(appWidgetId))

            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, newViews)
        }
        // Each call enqueues another periodic request carrying only the ids passed in.
        // UPDATE_PERIOD is read as seconds.
        val workRequest =
            PeriodicWorkRequestBuilder<BigWidgetUpdateService>(
                UPDATE_PERIOD, TimeUnit.SECONDS).addTag("ecowatt-big-widget-update")
                .setInputData(workDataOf("app_big_widget_ids" to appWidgetIds))
                .build()
        WorkManager.getInstance(context).enqueue(workRequest)
    }

}
