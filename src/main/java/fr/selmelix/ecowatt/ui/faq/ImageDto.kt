package fr.selmelix.ecowatt.ui.faq

import com.google.gson.annotations.SerializedName

/**
 * Only the JSON key mobile is read, into the property named image.
 */
data class ImageDto(
    @SerializedName("mobile") val image: String
)
