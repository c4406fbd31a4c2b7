package fr.selmelix.ecowatt.ui.faq

import com.google.gson.annotations.SerializedName

/**
 * Only the JSON key mobile is read, into the property named data.
 */
data class ImageDto(
    @SerializedName("mobile") val data: String
)
