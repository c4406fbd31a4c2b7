/*
 * Declares the Retrofit GET endpoints, each under a caller-supplied path segment: version and
 * signal come back as plain text, and content and notifications as JSON mapped to Data and to a
 * NotificationDto list. A Settings extension maps an Energy level to one of its three values.
 */
package fr.selmelix.ecowatt.business

import fr.selmelix.ecowatt.ui.home.Energy
import fr.selmelix.ecowatt.ui.notification.NotificationDto
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface EcoWattService {

    @Headers("Content-Type:text/plain")
    @GET("/{path}/ecowatt-version-2")
    suspend fun getVersion(
        @Path("path") path: String
    ): String

    @Headers("Content-Type:text/plain")
    @GET("/{path}/app_signal_{version}")
    suspend fun getSignal(
        @Path("path") path: String,
        @Path("version") version: String
    ): String

    @Headers("Content-Type:application/json")
    @GET("/{path}/ecowatt-content-2.json")
    suspend fun getContent(
        @Path("path") path: String
    ): Data

    @Headers("Content-Type:application/json")
    @GET("/{path}/ecowatt-notif.json")
    suspend fun getNotifications(
        @Path("path") path: String
    ): List<NotificationDto>
}

fun Settings.selectSetting(energy: Energy) = when (energy) {
    Energy.OF_CARBON -> lowEnergyValue
    Energy.GREEN -> highEnergyValue

    // Here RED shares the extra-high value, as there is no separate setting.
    Energy.ORANGE, Energy.RED -> extraHighEnergyValue
}
