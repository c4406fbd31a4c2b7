/*
 * Holds the app content read by Gson: FAQ, categories, eco-gestures, legal notice, situation and
 * settings.
 */
package fr.selmelix.ecowatt.business

import com.google.gson.annotations.SerializedName

import fr.selmelix.ecowatt.ui.ecoGeste.CategoryDto
import fr.selmelix.ecowatt.ui.ecoGeste.EcoGestModelDto
import fr.selmelix.ecowatt.ui.faq.FAQModelDto

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson leaves absent
 * keys at these defaults.
 */
data class Data(
    @SerializedName("faq")
    val faq: List<FAQModelDto> = emptyList(),
    @SerializedName("categories")
    val categories: List<CategoryDto> = emptyList(),
    @SerializedName("ecogestes")
    val ecogestes: List<EcoGestModelDto> = emptyList(),
    @SerializedName("legalNotice")
    val legalNotice: String = "",
    @SerializedName("situation")
    val situation: List<Situation> = emptyList(),
    @SerializedName("settings")
    val settings: Settings = Settings()
)
