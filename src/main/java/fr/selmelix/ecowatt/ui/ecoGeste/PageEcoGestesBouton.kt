/*
 * Holds one button's uri, title and options, which Gson fills from matching JSON keys.
 */
package fr.selmelix.ecowatt.ui.ecoGeste

import com.google.gson.annotations.SerializedName

/**
 * Properties are var, so values can be changed after parsing.
 */
data class PageEcoGestesBouton(
    @SerializedName("uri") var uri: String,
    @SerializedName("title") var title: String,
    @SerializedName("options") var options: List<String>
)
