package fr.selmelix.ecowatt.business.models.dto

import com.google.gson.annotations.SerializedName

/**
 * Settings values for private individuals, companies and local authorities.
 */
data class Settings(
    @SerializedName("particulier")
    internal val particulier: String = "",
    @SerializedName("entreprise")
    internal val entreprise: String = "",
    @SerializedName("collectivite")
    internal val collectivite: String = "",
)
