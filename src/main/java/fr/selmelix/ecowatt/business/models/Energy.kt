package fr.selmelix.ecowatt.business.models

/**
 * Signal levels; the ordinals 0 to 3 are the levels of the signal file and of defaultSignals.
 */
enum class Energy {
    OF_CARBON,
    GREEN,
    ORANGE,
    RED
}
