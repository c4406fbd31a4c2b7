@file:JvmName("SignalKt")

package fr.selmelix.ecowatt.business.models.dto

import fr.selmelix.ecowatt.business.models.Energy

/**
 * Throws NoSuchElementException when no signal carries this energy's ordinal.
 */
internal fun List<Signal>.findSignalByEnergy(energy: Energy): Signal {
    return first { it.energy == energy.ordinal }
}
