/*
 * Holds one situation entry that Gson reads from JSON. Each property binds to the key named in its
 * annotation, and dates stay raw strings.
 */
package fr.selmelix.ecowatt.business.models.dto

import com.google.gson.annotations.SerializedName

data class Situation(
    @SerializedName("signal") val signal: String,
    @SerializedName("startDate") val startDate: String,
    @SerializedName("endDate") val endDate: String,
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String,
    @SerializedName("explication") val explication: String,
    @SerializedName("link") val link: String,
)
