/*
 * Declares suspend calls for content, notifications, version and weather, plain getters for cached
 * versions and topics, and notification subscription.
 */
package fr.selmelix.ecowatt.business

import fr.selmelix.ecowatt.business.cache.CacheImpl
import fr.selmelix.ecowatt.ui.notification.Notification

/**
 * What the screens' view models read and write.
 */
interface EcoWattRepository {
    /**
     * Exposed so callers can read and write cache keys directly.
     */
    val cacheDataSource: CacheImpl

    suspend fun getData(): Data
    fun getDataVersionCached(): String
    fun getDataVersionS3Cached(): String
    suspend fun getNotifications(): MutableList<Notification>
    suspend fun notificationCached(): List<Notification>?
    fun registerNotification(notification: Notification)
    fun unRegisterNotification(notification: Notification)
    fun getRegisteredTopics(): List<String>?
    suspend fun getVersionModel(): String
    suspend fun getWeather(): Weather
    suspend fun getWeatherCached(): Weather
}
