/*
 * Gson-mapped category whose properties are each bound to the JSON key of the same name.
 */
package fr.selmelix.ecowatt.ui.ecoGeste

import com.google.gson.annotations.SerializedName

data class CategoryDto(
    @SerializedName("key")
    val key: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("target")
    val target: String,
    @SerializedName("signal")
    val signal: String,
    @SerializedName("tab")
    val tab: String
)
