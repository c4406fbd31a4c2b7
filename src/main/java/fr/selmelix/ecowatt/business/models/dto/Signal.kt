/*
 * Maps a signal message, keyed by its technical level, to Energy values by ordinal.
 */
package fr.selmelix.ecowatt.business.models.dto

import com.google.gson.annotations.SerializedName
import fr.selmelix.ecowatt.business.models.Energy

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

/**
 * Returns the first signal whose level equals the ordinal, so the first duplicate wins. An Energy
 * with ordinal 2 yields "Système électrique tendu" from the defaults. If no signal matches, first
 * throws NoSuchElementException.
 */
internal fun List<Signal>.findSignalByEnergy(energy: Energy): Signal {
    return first { it.energy == energy.ordinal }
}
