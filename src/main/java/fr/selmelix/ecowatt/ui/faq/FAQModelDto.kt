/*
 * Gson fills each property from the JSON key named in its @SerializedName, and fills image from a
 * nested object read as an ImageDto.
 */
package fr.selmelix.ecowatt.ui.faq

import com.google.gson.annotations.SerializedName

data class FAQModelDto(
    @SerializedName("title") val title: String,
    @SerializedName("content") val content: String,
    @SerializedName("target") val target: String,
    @SerializedName("signal") val signal: String,
    @SerializedName("imagePosition") val imagePosition: String,
    @SerializedName("image") val image: ImageDto
)
