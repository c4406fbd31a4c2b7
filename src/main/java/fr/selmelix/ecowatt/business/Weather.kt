/*
 * Lets business code name the models' Weather without importing it.
 */
package fr.selmelix.ecowatt.business

typealias Weather = fr.selmelix.ecowatt.business.models.Weather
