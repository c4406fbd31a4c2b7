/*
 * Holds the app's remote content as Gson-mapped fields: FAQ entries, eco-gesture categories and
 * items, legal notice, situations, labels, settings and signal messages. Every property has a
 * default, so the class can be built with no arguments. The signal list falls back to the built-in
 * defaultSignals below.
 */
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

/**
 * Four fallback signals with levels 0 to 3, listed in level order. findSignalByEnergy matches a
 * signal's level against an Energy ordinal, so an Energy whose ordinal has no entry here finds
 * nothing. Levels 0 and 1 set showDetailEvenIfOnlyOne to true and levels 2 and 3 set it to false.
 * The "%%leaf%%" token is kept verbatim inside the long messages.
 */
val defaultSignals = listOf(
    Signal(
        "Production décarbonée",
        "La production d'électricité française émet déjà très peu de CO₂ toute l'année. En privilégiant les heures %%leaf%%  pour consommer, la production française peut se rapprocher du 0 émission",
        0,
        true
    ),
    Signal(
        "Pas d'alerte",
        "Pas d'alerte.\r\nNous pouvons agir en faveur du climat en consommant pendant les heures %%leaf%%, durant lesquelles la France peut couvrir complètement ses besoins en électricité sans émettre de gaz à effet de serre.",
        1,
        true
    ),
    Signal(
        "Système électrique tendu",
        "Le système électrique est tendu. Les éco-gestes sont les bienvenus.",
        2,
        false
    ),
    Signal(
        "Système électrique très tendu",
        "Le système électrique est très tendu. Des coupures sont inévitables si nous ne baissons pas notre consommation.",
        3,
        false
    ),
)
