package fr.selmelix.ecowatt.business

import com.google.gson.annotations.SerializedName

/**
 * One entry of the content's "situation" list; level is "green", "orange", "red" or "all", and
 * the dates are "yyyy-MM-dd".
 */
data class Situation(
    @SerializedName("signal") val level: String,
    @SerializedName("startDate") val startDate: String,
    @SerializedName("endDate") val endDate: String,
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String,
    @SerializedName("explication") val summary: String,
    @SerializedName("link") val link: String,
)
