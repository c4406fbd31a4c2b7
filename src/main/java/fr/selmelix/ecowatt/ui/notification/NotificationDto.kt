package fr.selmelix.ecowatt.ui.notification

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields from the "key" and "text" JSON names.
 */
data class NotificationDto(
    @SerializedName("key") val key: String,
    @SerializedName("text") val text: String,
)
