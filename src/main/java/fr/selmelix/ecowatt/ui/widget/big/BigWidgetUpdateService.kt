package fr.selmelix.ecowatt.ui.widget.big

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import fr.selmelix.ecowatt.ui.widget.getData

class BigWidgetUpdateService(private val appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {

        // The ids come from the input data set in onUpdate. Without them the worker throws and no
        // widget is refreshed.
        val appWidgetIds = inputData.getIntArray("app_big_widget_ids") ?: throw IllegalArgumentException("Missing input data!")
        // With neither a signal nor a cache, the widgets keep what they show and the work is retried.
        val weather = getData(appContext) ?: return Result.retry()

        appWidgetIds.forEach { appWidgetId ->
            updateWidget(appContext, appWidgetId, weather.days)
        }
        return Result.success()
    }
}
