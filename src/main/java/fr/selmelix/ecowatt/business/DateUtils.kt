package fr.selmelix.ecowatt.business

import fr.selmelix.ecowatt.common.formatHour

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The date in the given pattern, in French; null when the pattern is invalid. */
@JvmName("formatDateOf")
fun Date.formatDate(pattern: String): String? =
    runCatching { SimpleDateFormat(pattern, Locale.FRANCE).format(this) }.getOrNull()

fun formatDate(date: Date, pattern: String): String? = date.formatDate(pattern)

fun Date.format(pattern: String): String? = formatDate(pattern)

fun Date.toFormattedString(pattern: String): String? = formatDate(pattern)

fun Date.plusDays(days: Int): Date = Calendar.getInstance().apply {
    time = this@plusDays
    add(Calendar.DAY_OF_MONTH, days)
}.time

fun formatHour(hour: Int): String = hour.formatHour()
