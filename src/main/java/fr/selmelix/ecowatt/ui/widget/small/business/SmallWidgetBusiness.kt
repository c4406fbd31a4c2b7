package fr.selmelix.ecowatt.ui.widget.small.business

import android.content.Context
import androidx.glance.appwidget.updateAll
import fr.selmelix.ecowatt.business.Day
import fr.selmelix.ecowatt.business.models.Energy
import fr.selmelix.ecowatt.ui.widget.small.SmallWidget
import fr.selmelix.ecowatt.ui.widget.small.model.NextFocusPeriod
import java.util.Calendar
import java.util.Date

/** Redraws every small widget placed on the home screen from the cached signal. */
suspend fun updateSmallWidget(context: Context) {
    SmallWidget().updateAll(context)
}

/**
 * Joins the hourly periods of the days with a signal into runs of one level, then picks the run
 * going on at now when it is not green, else the next run that is not green, else the run going
 * on at now. Null when the signal covers neither now nor anything after it.
 */
fun nextFocusPeriod(days: List<Day>, now: Date): NextFocusPeriod? {
    val runs = mutableListOf<Triple<Energy, Date, Date>>()
    days.filter { !it.isGray }.sortedBy { it.date }.forEach { day ->
        day.periods.sortedBy { it.startHour }.forEach { period ->
            val start = hourOf(day.date, period.startHour)
            val end = hourOf(day.date, period.endHour)
            val last = runs.lastOrNull()
            if (last != null && last.first == period.energy && last.third == start) {
                runs[runs.size - 1] = last.copy(third = end)
            } else {
                runs.add(Triple(period.energy, start, end))
            }
        }
    }
    val current = runs.firstOrNull { !now.before(it.second) && now.before(it.third) }
    val (energy, start, end) = current?.takeIf { it.first != Energy.GREEN }
        ?: runs.firstOrNull { it.second.after(now) && it.first != Energy.GREEN }
        ?: current
        ?: return null
    val isCurrent = !start.after(now)
    return NextFocusPeriod(
        energy = energy,
        lastDate = start,
        nextDate = end,
        isCurrent = isCurrent,
        progress = if (isCurrent) (now.time - start.time).toFloat() / (end.time - start.time) else 0f,
        text = if (isCurrent) "Fin dans ${duration(end.time - now.time)}" else "Dans ${duration(start.time - now.time)}"
    )
}

// The day's midnight plus the given hours (24 is the next midnight).
private fun hourOf(date: Date, hour: Int): Date = Calendar.getInstance().apply {
    time = date
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
    add(Calendar.HOUR_OF_DAY, hour)
}.time

// "2h05" from two hours and five minutes, "40 min" under an hour; minutes are rounded up.
private fun duration(millis: Long): String {
    val minutes = (millis + 59_999) / 60_000
    return if (minutes >= 60) "${minutes / 60}h${(minutes % 60).toString().padStart(2, '0')}" else "$minutes min"
}
