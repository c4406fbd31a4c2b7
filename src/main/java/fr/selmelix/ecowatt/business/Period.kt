/*
 * Holds an hour range with its Energy level and optional label, and compares by value across all
 * four fields.
 */
package fr.selmelix.ecowatt.business

import fr.selmelix.ecowatt.common.formatHour
import fr.selmelix.ecowatt.ui.home.Energy

class Period(
    val startHour: Int,
    val endHour: Int,
    val energy: Energy,
    val label: String?
) {
    override fun toString(): String =
        "${startHour.formatHour()}  < >  ${(if(endHour == 24) 0 else endHour).formatHour()}"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Period) return false

        if (startHour != other.startHour) return false
        if (endHour != other.endHour) return false
        if (energy != other.energy) return false
        if (label != other.label) return false

        return true
    }

    /**
     * Uses the same four fields as equals, so equal periods hash alike.
     */
    override fun hashCode(): Int {
        var result = startHour
        result = 31 * result + endHour
        result = 31 * result + energy.hashCode()
        result = 31 * result + (label?.hashCode() ?: 0)
        return result
    }
}
