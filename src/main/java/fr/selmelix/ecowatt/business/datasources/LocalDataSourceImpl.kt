/*
 * Each getter reads one shared-preferences key through CacheImpl, passing the type Gson needs, and
 * returns null when that key holds nothing. The signal is stored as text and is parsed again on
 * every read.
 */
package fr.selmelix.ecowatt.business.datasources

import android.content.SharedPreferences

import com.google.gson.reflect.TypeToken

import fr.selmelix.ecowatt.business.SignalRepositoryImpl
import fr.selmelix.ecowatt.business.cache.CacheImpl
import fr.selmelix.ecowatt.business.models.Version
import fr.selmelix.ecowatt.business.models.Weather
import fr.selmelix.ecowatt.business.models.dto.AppRequirements
import fr.selmelix.ecowatt.ui.notification.Notification
import fr.selmelix.ecowatt.ui.notification.NotificationDto
import fr.selmelix.ecowatt.ui.notification.mapNotificationTopic

/**
 * Reads back what NetworkDataSourceImpl cached, under the same keys.
 */
class LocalDataSourceImpl(sharedPreferences: SharedPreferences) {

    val cacheDataSource = CacheImpl(sharedPreferences)
    private val signalRepository = SignalRepositoryImpl()

    fun getVersion(): Version? = cacheDataSource.get<Version>("DATA_VERSION_V4", Version::class.java)

    /**
     * This is also null when the text yields no days.
     */
    fun getWeather(): Weather? = cacheDataSource.get<String>("SIGNAL_V3", String::class.java)
        ?.let { signalRepository.parseSignalV2(it) }

    /**
     * The TypeToken subclass keeps the generic element type, so Gson builds NotificationDto items,
     * and each one is then mapped to a Notification.
     */
    fun getNotifications(): List<Notification>? = cacheDataSource.get<List<NotificationDto>>(
        "NOTIFICATION_TOPICS_V2", object : TypeToken<List<NotificationDto>>() {}.type
    )?.map { mapNotificationTopic(it) }

    /**
     * This uses the same TypeToken pattern for a plain list of topic names.
     */
    fun getTopics(): List<String>? =
        cacheDataSource.get<List<String>>("REGISTERED_TOPICS", object : TypeToken<List<String>>() {}.type)

    fun getAppRequirements(): AppRequirements? =
        cacheDataSource.get<AppRequirements>("APP_REQUIREMENTS", AppRequirements::class.java)
}
