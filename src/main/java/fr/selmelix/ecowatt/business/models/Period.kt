/*
 * Describes one slice of a day by start and end hour, its energy level and an optional label,
 * printed as a time range.
 */
package fr.selmelix.ecowatt.business.models

import fr.selmelix.ecowatt.common.formatHour

data class Period(
    val startHour: Int,
    val endHour: Int,
    val energy: Energy,
    val label: String?,
) {
    override fun toString(): String {
        // An end hour of 24 marks the close of the day and is printed as "23:59" rather than
        // passed to formatHour, so a period from 22 to 24 ends its range with 23:59.
        val endLabel = if (endHour == 24) { "23:59" } else { endHour.formatHour()}
        return "${startHour.formatHour()} < > $endLabel"
    }
}
