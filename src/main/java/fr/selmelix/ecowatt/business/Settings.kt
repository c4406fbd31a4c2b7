package fr.selmelix.ecowatt.business

import com.google.gson.annotations.SerializedName

import fr.selmelix.ecowatt.business.models.Energy
import fr.selmelix.ecowatt.business.models.dto.defaultSignals
import fr.selmelix.ecowatt.business.models.dto.findSignalByEnergy

/**
 * The content's "settings" object holds the three "Aller plus loin" links. The level texts are the
 * titles and long messages of the signal levels.
 */
data class Settings(
    @SerializedName("particulier")
    val particulier: String = "",
    @SerializedName("entreprise")
    val entreprise: String = "",
    @SerializedName("collectivite")
    val collectivite: String = "",
) {
    val lowEnergyValue: String
        get() = defaultSignals.findSignalByEnergy(Energy.OF_CARBON).message

    val highEnergyValue: String
        get() = defaultSignals.findSignalByEnergy(Energy.GREEN).message

    val extraHighEnergyValue: String
        get() = defaultSignals.findSignalByEnergy(Energy.ORANGE).message

    fun orangeAlertMessage(): String = defaultSignals.findSignalByEnergy(Energy.ORANGE).messageLong

    fun redAlertMessage(): String = defaultSignals.findSignalByEnergy(Energy.RED).messageLong
}
