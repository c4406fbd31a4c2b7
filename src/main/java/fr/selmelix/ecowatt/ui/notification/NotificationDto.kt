package fr.selmelix.ecowatt.ui.notification

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these private fields from the "key" and "text" JSON names.
 */
data class NotificationDto(
    @SerializedName("key") private val key: String,
    @SerializedName("text") private val text: String,
) {
    fun getKey(): String = key
    fun getText(): String = text
}
