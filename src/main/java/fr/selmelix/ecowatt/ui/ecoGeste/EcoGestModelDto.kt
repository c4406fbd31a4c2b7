/*
 * Gson-mapped advice item with JSON keys matching its property names; icon is later decoded by
 * Card as a data URI image, and location is the only nullable property.
 */
package fr.selmelix.ecowatt.ui.ecoGeste

import com.google.gson.annotations.SerializedName

data class EcoGestModelDto(
    @SerializedName("content")
    val content: String,
    @SerializedName("category")
    val category: String,
    @SerializedName("target")
    val target: String,
    @SerializedName("signal")
    val signal: String,
    @SerializedName("icon")
    val icon: String,
    @SerializedName("highlight")
    val highlight: Boolean,
    @SerializedName("location")
    val location: String?
)
