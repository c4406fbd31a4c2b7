package fr.selmelix.ecowatt.business

import fr.selmelix.ecowatt.business.models.Energy
import fr.selmelix.ecowatt.business.models.Signal

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The signal file has one line per day:
 * `date;level;gray;periods;message;greenMessage`, e.g.
 * `2025-01-15;2;0;0-6:0,6-8:1,8-13:2,13-24:1;Système électrique tendu;`
 * date is yyyy-MM-dd, level 0 to 3 (the Energy ordinal), gray 1 when the day has no signal yet,
 * periods are comma-separated `startHour-endHour:level` with an optional `:label`, and an empty
 * message is null. The cached form "<signal>|<key>" is read too: the part after the last '|' is
 * dropped, so the signal itself holds no '|'.
 */
class SignalRepositoryImpl {

    fun parseSignal(signal: String): Weather {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE)
        val days = signal.substringBeforeLast('|').lines().filter { it.isNotBlank() }.map { line ->
            val fields = line.split(';', limit = 6).map { it.trim() }
            Day(
                date = dateFormat.parse(fields[0])!!,
                periods = fields[3].split(',').filter { it.isNotBlank() }.map { period ->
                    val parts = period.split(':', limit = 3).map { it.trim() }
                    Period(
                        parts[0].substringBefore('-').trim().toInt(),
                        parts[0].substringAfter('-').trim().toInt(),
                        Energy.entries[parts[1].toInt()],
                        parts.getOrNull(2)
                    )
                },
                message = fields.getOrNull(4)?.ifEmpty { null },
                messageGreen = fields.getOrNull(5)?.ifEmpty { null },
                energy = Energy.entries[fields[1].toInt()],
                isGray = fields[2] == "1"
            )
        }
        return Weather(days)
    }

    /** Null when the text is no signal. */
    fun parseSignalV2(signal: String): Signal? =
        runCatching { parseSignal(signal) }.getOrNull()?.takeIf { it.days.isNotEmpty() }
}
