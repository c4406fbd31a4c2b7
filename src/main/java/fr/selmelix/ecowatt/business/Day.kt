/*
 * Models one forecast day with its periods and derives display labels and the period for the
 * current hour.
 */
package fr.selmelix.ecowatt.business

import fr.selmelix.ecowatt.ui.home.Energy

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class Day(
    val date: Date,
    val periods: List<Period>,
    val message: String?,
    val messageGreen: String?,
    val energy: Energy,
    @JvmField
    var isGray: Boolean = false
) {
    val currentPeriod: Period?
        get() {
            val currentHour = SimpleDateFormat("HH", Locale.getDefault()).format(Date())
            return periods.firstOrNull { period: Period ->
                val todayHour = currentHour.toInt() + 1
                period.startHour <= todayHour && todayHour <= period.endHour
            }
        }

    val formattedDate: String
        get() = date.formatDate("dd/MM") ?: "Err"

    val dayName: String
        get() = date.formatDate("EEE")?.replace(".", "")?.uppercase(Locale.ROOT) ?: "Err"

    val isToday: Boolean
        get() = Date().formatDate("dd/MM") == date.formatDate("dd/MM")
}
