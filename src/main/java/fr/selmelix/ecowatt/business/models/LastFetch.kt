package fr.selmelix.ecowatt.business.models

/**
 * Represents a last version fetch details
 */
data class LastFetch(
    val signal: String? = null,
    val content: String? = null,
    val notification: String? = null,
    val appRequirements: String? = null,
)
