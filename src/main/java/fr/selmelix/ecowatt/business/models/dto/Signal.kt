package fr.selmelix.ecowatt.business.models.dto

import com.google.gson.annotations.SerializedName

/**
 * energy holds an Energy ordinal read from techLvl, not the enum itself.
 */
data class Signal(
    @SerializedName("msg")
    val message: String,
    @SerializedName("msgLng")
    val messageLong: String,
    @SerializedName("techLvl")
    val energy: Int,
    @SerializedName("showDetailEvenIfOnlyOne")
    val showDetailEvenIfOnlyOne: Boolean,
)
