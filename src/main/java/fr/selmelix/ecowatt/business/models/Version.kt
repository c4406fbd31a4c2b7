package fr.selmelix.ecowatt.business.models

/**
 * Represents a version fetch details
 */
data class Version(
    val signal: String,
    val content: String,
    val notification: String,
    val appRequirements: String,
    val dateFetched: Long,
)
