package fr.selmelix.ecowatt.business.models.dto

import com.google.gson.annotations.SerializedName

import fr.selmelix.ecowatt.ui.ecoGeste.CategoryDto
import fr.selmelix.ecowatt.ui.ecoGeste.EcoGestModelDto
import fr.selmelix.ecowatt.ui.faq.FAQModelDto

/**
 * Represents minimum informations required to customized the mobile application
 *
 * @property legalNotice contains the private policy
 * @property texts A wrapper for the different defaults texts use into the app.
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
    @SerializedName("appLabels")
    val texts: Texts = Texts(),
    @SerializedName("settings")
    val settings: Settings = Settings(),
    @SerializedName("signals")
    val signals: List<Signal> = defaultSignals,
)
