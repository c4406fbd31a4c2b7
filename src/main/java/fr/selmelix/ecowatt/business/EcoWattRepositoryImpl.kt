/*
 * Fetches content, notification topics, the version string and the signal from the remote service,
 * and caches each result in CacheImpl under fixed keys for later reads. Topic changes update the
 * cached REGISTERED_TOPICS list first, then ask FirebaseMessaging asynchronously, and its outcome
 * is only logged. Weather depends on the cached data version: its first three characters pick the
 * signal file to request and decide which cached signal is accepted.
 */
package fr.selmelix.ecowatt.business

import android.content.SharedPreferences
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.reflect.TypeToken
import fr.selmelix.ecowatt.business.cache.CacheImpl
import fr.selmelix.ecowatt.business.retrofit.ApiClient
import fr.selmelix.ecowatt.ui.notification.Notification
import timber.log.Timber

class EcoWattRepositoryImpl(
    sharedPreferences: SharedPreferences
) : EcoWattRepository {

    override val cacheDataSource = CacheImpl(sharedPreferences)
    private val signalRepository = SignalRepositoryImpl()


    /**
     * Entries whose target is "web" are dropped from faq, categories and ecogestes before caching,
     * so DATA_V2 only ever holds the filtered copy that is returned.
     */
    override suspend fun getData(): Data {
        return ApiClient.retrofit.getContent(
            path = randomDataPath()
        ).let { data ->
            val filteredData = data.copy(
                faq = data.faq.filter { it.target != "web" },
                categories = data.categories.filter { it.target != "web" },
                ecogestes = data.ecogestes.filter { it.target != "web" }
            )
            cacheDataSource.put("DATA_V2", filteredData)
            filteredData
        }
    }

    override fun getDataVersionCached(): String {
        // An anonymous TypeToken subclass keeps the generic type despite erasure, which gives Gson
        // the target type.
        val type = object: TypeToken<String>(){}.type

        val cachedData = cacheDataSource.get<String>("DATA_VERSION_V3", type)
        // With nothing cached, this default yields the country key "000" in the weather methods.
        return cachedData ?: "000000000"
    }

    override fun getDataVersionS3Cached(): String {
        val type = object: TypeToken<String>(){}.type
        // Get the S3 version key from cache if available, else a default one
        val cachedData = cacheDataSource.get<String>("DATA_VERSION_S3", type)
        return cachedData ?: "001001001"
    }

    override suspend fun getNotifications(): MutableList<Notification> {
        val notifs = ApiClient.retrofit.getNotifications(
            path = randomDataPath()
        ).map { Notification(topic = it.key, text = it.text, false) }

        cacheDataSource.put("NOTIFICATION_TOPICS", notifs)

        return notifs.toMutableList()
    }

    override suspend fun notificationCached(): List<Notification>? {
        return cacheDataSource.get<List<Notification>>("NOTIFICATION_TOPICS", NotificationListTypeToken().type)
    }

    override fun registerNotification(notification: Notification) {
        val topicToSubscribe = notification.topic

        val cached = getRegisteredTopics()?.toMutableList()
        // MutableList.add returns true, so the let always stores the extended list; only a missing
        // cache falls through to a new single-topic list. The topic is appended even if it is
        // already present.
        cached?.add(topicToSubscribe)?.let {
            cacheDataSource.put("REGISTERED_TOPICS", cached)
        } ?: cacheDataSource.put("REGISTERED_TOPICS", listOf(
                        topicToSubscribe
                    ))

        FirebaseMessaging.getInstance().subscribeToTopic(topicToSubscribe).addOnSuccessListener {
            Timber.v("Subscribed")
            Timber.d(it?.toString())
        }.addOnFailureListener {
            Timber.e(it)
        }
    }

    override fun unRegisterNotification(notification: Notification) {
        val topicToUnsubscribe = notification.topic

        val cached = getRegisteredTopics()
        // Without a cached list nothing is written, yet Firebase is still asked to unsubscribe;
        // remove drops only the first matching entry.
        cached?.toMutableList()?.let {
            it.remove(topicToUnsubscribe)
            cacheDataSource.put("REGISTERED_TOPICS", it)
        }

        FirebaseMessaging.getInstance().unsubscribeFromTopic(topicToUnsubscribe).addOnSuccessListener {
            Timber.v("UnSubscribed")
            Timber.d(it?.toString())
        }.addOnFailureListener {
            Timber.e(it)
        }
    }

    override fun getRegisteredTopics(): List<String>? {
        val type = object: TypeToken<List<String>>(){}.type

        return cacheDataSource.get<List<String>>("REGISTERED_TOPICS", type)
    }

    override suspend fun getVersionModel(): String {
        return ApiClient.retrofit.getVersion(
            path = randomDataPath()
        ).also {
            cacheDataSource.put("DATA_VERSION_S3", it)
        }
    }

    override suspend fun getWeather(): Weather {
        // For a version "001002003", chunked(3)[0] is "001", which fills the signal file name and
        // is appended as "|001" to the cached signal.
        val countryKey = getDataVersionCached().chunked(3)[0]
        return ApiClient.retrofit.getSignal(
            path = randomDataPath(),
            version = countryKey
        ).also {
            cacheDataSource.put("SIGNAL_V3", "$it|$countryKey")
        }.let {
            signalRepository.parseSignal(it)
        }
    }

    override suspend fun getWeatherCached(): Weather {
        val countryKey = getDataVersionCached().chunked(3)[0]

        val type = object: TypeToken<String>(){}.type
        cacheDataSource.get<String>("SIGNAL_V3", type)?.let {
            // Only a signal cached for this key counts; parseSignal drops the "|key" suffix.
            if (it.endsWith("|$countryKey")) {
                return signalRepository.parseSignal(it)
            }
        }
        // A missing entry, or one cached for another key, falls back to a network fetch, which
        // overwrites SIGNAL_V3.
        return getWeather()
    }

    private companion object {

        val CHUNK_COUNT = 100

        /**
         * Picks uniformly from data1 to data100 on every call, inclusive at both ends.
         */
        fun randomDataPath(): String = "data${(1..CHUNK_COUNT).random()}"
    }

}
