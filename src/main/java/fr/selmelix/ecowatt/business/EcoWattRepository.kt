package fr.selmelix.ecowatt.business

/**
 * Declares no members, so any class can implement it without adding code.
 */
interface EcoWattRepository
