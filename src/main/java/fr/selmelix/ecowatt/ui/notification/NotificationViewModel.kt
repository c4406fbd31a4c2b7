/*
 * Holds the list of notification topics the screen shows and keeps each topic's activated flag
 * matching the repository's registered topics. On creation it compares a chunk of the cached data
 * version with the S3 one. When they differ it fetches the notifications remotely and falls back
 * to the cache on failure; otherwise it reads only the cache. publishNotifications rebuilds the
 * flags from the registered topics, and setSaved registers or unregisters a topic before
 * republishing.
 */
package fr.selmelix.ecowatt.ui.notification

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fr.selmelix.ecowatt.common.EcoWattViewModel

class NotificationViewModel(private val preferences: SharedPreferences) : EcoWattViewModel(preferences) {

    private val _notifications = MutableLiveData<List<Notification>>(listOf())
    val notificationsView: LiveData<List<Notification>> = _notifications

    init {
        // chunked(3)[2] takes characters 6 to 8, so "abcdefghi" gives "ghi"; any version shorter
        // than seven characters throws here.
        val dataV3: String = repository.getDataVersionCached().chunked(3)[2]
        val dataV3S3 = repository.getDataVersionS3Cached().chunked(3)[2]
        if (dataV3 != dataV3S3) {
            execute(
                { repository.getNotifications() },
                {
                    // Store the new data version once the notifications are fetched
                    val cachedDataV3 = repository.getDataVersionCached().chunked(6)[0]
                    // The first six cached characters are kept and the S3 chunk is appended:
                    // cached "abcdefghi" with S3 chunk "xyz" stores "abcdefxyz".
                    val dataV3ToCache = cachedDataV3.plus(dataV3S3)
                    repository.cacheDataSource.put("DATA_VERSION_V3", dataV3ToCache)
                    publishNotifications(it)
                },
                {
                    // Fall back to the cached notifications
                    execute(
                        { repository.notificationCached() },
                        {
                            // With no cached list, error is set instead of publishing an empty
                            // list.
                            if (it != null)
                                publishNotifications(it)
                            else
                                error.value = null
                        },
                        {}
                    )
                }
            )
        } else {
            execute(
                { repository.notificationCached() },
                {
                    if (it != null)
                        publishNotifications(it)
                    else
                        error.value = null
                },
                {}
            )
        }
    }

    fun setSaved(notification: Notification, status: Boolean) {
        // The repository is called only on a real change of state; a call that matches the current
        // state just republishes.
        if (status && !notification.activated) {
            repository.registerNotification(notification)
        } else if (!status && notification.activated) {
            repository.unRegisterNotification(notification)
        }
        // Republishing rereads the registered topics, so the activated flags show the change just
        // made.
        _notifications.value?.let { notifications -> publishNotifications(notifications) }
    }

    /**
     * setSaved by topic. Without notifyRemote only the registered topics change: no Firebase call
     * and no republishing, so this may run off the main thread.
     */
    fun setTopicSubscribed(topic: String, subscribed: Boolean, notifyRemote: Boolean) {
        val registered = repository.getRegisteredTopics().orEmpty()
        if (notifyRemote) {
            // The flag passed in is the topic's current registration, so setSaved sees the actual
            // transition.
            setSaved(Notification(topic, "", topic in registered), subscribed)
        } else {
            val others = registered - topic
            // Removing the topic first means subscribing never adds it a second time.
            repository.cacheDataSource.put("REGISTERED_TOPICS", if (subscribed) others + topic else others)
        }
    }

    private fun publishNotifications(notifications: List<Notification>) {
        // The preference is true until something stores false, which marks a first launch.
        val isFirstInits = preferences.getBoolean("SHOW_TUTO", true)
        // The size is read before the list is replaced, so it is 0 only while the initial empty
        // list is in place.
        val nbNotifications = _notifications.value?.size

        _notifications.value =
            notifications.map {
                Notification(
                    topic = it.topic,
                    text = it.text,
                    repository.getRegisteredTopics()?.contains(it.topic) ?: false
                )
            }

        // On first launch every topic is registered by default
        if (isFirstInits && nbNotifications == 0) {
            // Each setSaved republishes, but that recursion stops because the size read then is no
            // longer 0.
            _notifications.value?.map {
                setSaved(it, true)
            }
        }
    }
}
