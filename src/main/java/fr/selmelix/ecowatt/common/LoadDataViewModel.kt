/*
 * Keeps locally stored data in step with the server. refreshData fetches a version model, then for
 * each of four sections (app requirements, notification topics, content, signal) compares the
 * server version with the locally saved one and refetches only the sections that differ, running
 * the four checks concurrently. Once every check finishes, the new version model is cached under
 * "DATA_VERSION_V4" and the home-screen widgets are redrawn from local weather data. A completed
 * refresh sets refreshed to true, and a reported failure is posted to error.
 */
package fr.selmelix.ecowatt.common

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import fr.selmelix.ecowatt.business.datasources.NetworkDataSourceImpl
import fr.selmelix.ecowatt.ui.notification.NotificationViewModel
import fr.selmelix.ecowatt.ui.widget.big.EcoGesteBigWidget
import fr.selmelix.ecowatt.ui.widget.big.updateWidget
import fr.selmelix.ecowatt.ui.widget.small.business.updateSmallWidget
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import timber.log.Timber

/**
 * Constructing this view model starts a refresh straight from init, so creating it triggers
 * network calls.
 */
class LoadDataViewModel(private val prefs: SharedPreferences, private val context: Application): EcoWattViewModel(prefs) {
    private val remoteDataSource = NetworkDataSourceImpl(prefs)
    private val notificationViewModel = NotificationViewModel(prefs)

    /**
     * Starts false and is set to true only by the success callback of refreshData.
     */
    private val _refreshed = MutableLiveData(false)
    val refreshed = _refreshed

    init {
        refreshData()

    }

    private suspend fun updateAppRequirements(newVersion: String) {
        // When nothing is saved yet this is null, which never equals newVersion, so the first run
        // always fetches.
        val lastSavedVersion = localDataSource.getVersion()?.appRequirements

        if (newVersion != lastSavedVersion){
            remoteDataSource.getAppRequirements()
            Timber.d("AppRequirements update with version : $newVersion")
        }
    }

    /**
     * Returns true only when the notification version changed and the topic list differs from the
     * saved one; refreshData then sets the SHOW_NOTIF_SUBSCRIPTION preference.
     */
    private suspend fun updateNotifications(newVersion: String): Boolean {
        val lastSavedVersion = localDataSource.getVersion()?.notification
        if (newVersion != lastSavedVersion) {
            Timber.d("Notification Topics update with version : $newVersion")
            val oldNotificationTopics = localDataSource.getNotifications()
            val newNotificationTopics = remoteDataSource.getNotificationTopics()

            // A null saved list counts as size 0, so any non-empty server list is a change.
            // Example: old [A, B] and new [A, C] have equal sizes, but C's hash is not among the
            // old hashes, so topicsAreSame is false.
            val sizeIsSame = newNotificationTopics.size == (oldNotificationTopics?.size ?: 0)
            val topicsAreSame = sizeIsSame && newNotificationTopics.map { topic -> topic.topic.hashCode() }
                .all { hash -> oldNotificationTopics?.map { topic -> topic.topic.hashCode() }?.contains(hash) == true }

            if (!topicsAreSame) {
                // If this lookup returns null, the loop below unsubscribes nothing.
                val newTopics = notificationViewModel.localDataSource.getNotifications()
                // Unsubscribe from saved topics that no longer exist
                notificationViewModel.localDataSource.getTopics()?.forEach { topic ->
                    if (newTopics != null && newTopics.find { it.topic == topic } == null)
                        notificationViewModel.setTopicSubscribed(topic, subscribed = false, notifyRemote = false)
                }
                return true
            }
        }
        return false
    }

    private suspend fun updateContent(newVersion: String) {
        val lastSavedVersion = localDataSource.getVersion()?.content

        if (newVersion != lastSavedVersion) {
            remoteDataSource.getContent()
            Timber.d("Content update with version : $newVersion")
        }
    }

    private suspend fun updateSignal(newVersion: String) {
        val lastSavedVersion = localDataSource.getVersion()?.signal

        if (newVersion != lastSavedVersion) {
            remoteDataSource.getSignal(newVersion)
            Timber.d("Signal update with version : $newVersion")
        }
    }

    fun refreshData() {
        execute(
            {
                coroutineScope {
                    // All four checks read this single fetched model, so they compare against one
                    // server snapshot.
                    val versionModel = remoteDataSource.getVersionModel()

                    val jobs = listOf(
                        async {
                            updateAppRequirements(versionModel.appRequirements)
                        },
                        async {
                            val updated = updateNotifications(versionModel.notification)
                            if (updated) {
                                prefs.edit().putBoolean("SHOW_NOTIF_SUBSCRIPTION", true).apply()
                            }
                        },
                        async {
                            updateContent(versionModel.content)
                        },
                        async {
                            updateSignal(versionModel.signal)
                        }
                    )
                    // awaitAll rethrows the first failure and coroutineScope cancels the other
                    // checks, so the version model is cached only after every section update
                    // succeeded; otherwise later refreshes still see the old saved versions and
                    // fetch again.
                    jobs.awaitAll()
                    localDataSource.cacheDataSource.put("DATA_VERSION_V4", versionModel)

                    // Widget refresh failures are ignored
                    try {
                        val appCtx = context.applicationContext
                        // Weather is read once, after the section updates; when it is null, big
                        // widgets are skipped while the small widget is still updated.
                        val weather = localDataSource.getWeather()

                        execute({
                            Timber.d("Widget update in app: updateSmallWidget")
                            updateSmallWidget(appCtx)
                            val appWidgetManager = AppWidgetManager.getInstance(context)
                            // The map result is unused; it only serves to redraw each placed big
                            // widget by its id.
                            appWidgetManager.getAppWidgetIds(
                                ComponentName(
                                    context,
                                    EcoGesteBigWidget::class.java
                                )
                            ).map { id ->
                                Timber.d("Widget update in app: updateBigWidget")
                                weather?.let { updateWidget(context, id, it.days) }
                            }
                        }, {
                            Timber.d("Widget Updated in app")
                        }, {
                            // Widget errors are only logged here and do not reach error or change
                            // refreshed.
                            Timber.e(it)
                        })
                    } catch (exception: Exception) {
                    }
                }
            }, {
                _refreshed.value = true
            }, {
                // Failures of the version fetch or of any section update end up here instead of
                // setting refreshed.
                error.value = it
            }
        )
    }
}
