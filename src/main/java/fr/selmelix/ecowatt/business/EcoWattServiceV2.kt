/*
 * Declares Retrofit GET calls whose first path segment is always the key. With the scalars
 * converter first in ApiClient, String results are the raw body, and the JSON calls are read by
 * Gson into the data classes.
 */
package fr.selmelix.ecowatt.business

import fr.selmelix.ecowatt.business.models.dto.AppRequirements
import fr.selmelix.ecowatt.business.models.dto.Data
import fr.selmelix.ecowatt.ui.notification.NotificationDto
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/**
 * The calls of the splash refresh and the widgets; the key is the random "dataN" segment.
 */
interface EcoWattServiceV2 {

    @Headers("Content-Type:text/plain")
    @GET("/{key}/ecowatt-version-3")
    suspend fun getVersionModel(
        @Path("key") key: String
    ): String

    /**
     * version completes the file name, so key "k" with version "3" requests /k/app_signal_3.
     */
    @Headers("Content-Type:text/plain")
    @GET("/{key}/app_signal_{version}")
    suspend fun getSignal(
        @Path("key") key: String,
        @Path("version") version: String
    ): String

    @Headers("Content-Type:application/json")
    @GET("/{key}/ecowatt-content-2.json")
    suspend fun getContent(
        @Path("key") key: String
    ): Data

    /**
     * The JSON array is read into one NotificationDto per element.
     */
    @Headers("Content-Type:application/json")
    @GET("/{key}/ecowatt-notif.json")
    suspend fun getNotificationTopics(
        @Path("key") key: String
    ): List<NotificationDto>

    @Headers("Content-Type:application/json")
    @GET("/{key}/ecowatt-app-requirements.json")
    suspend fun getAppRequirements(
        @Path("key") key: String
    ): AppRequirements
}
