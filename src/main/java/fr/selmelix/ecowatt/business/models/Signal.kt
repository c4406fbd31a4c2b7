package fr.selmelix.ecowatt.business.models

/** The parsed signal file is the weather. */
typealias Signal = Weather
