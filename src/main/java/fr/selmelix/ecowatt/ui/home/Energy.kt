/*
 * Lets code in the home UI package use the business Energy model by its short name.
 */
package fr.selmelix.ecowatt.ui.home

typealias Energy = fr.selmelix.ecowatt.business.models.Energy
