package fr.selmelix.ecowatt.business

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The date in the given pattern, in French; null when the pattern is invalid. */
fun Date.formatDate(pattern: String): String? =
    runCatching { SimpleDateFormat(pattern, Locale.FRANCE).format(this) }.getOrNull()

fun Date.plusDays(days: Int): Date = Calendar.getInstance().apply {
    time = this@plusDays
    add(Calendar.DAY_OF_MONTH, days)
}.time
