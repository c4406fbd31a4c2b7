package fr.selmelix.ecowatt.business.models

/**
 * Represents the weather information: its days and its messages
 */
data class Weather(
    val days: List<Day> = emptyList(),
    val messages: List<Any> = emptyList(),
)
