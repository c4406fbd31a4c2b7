/*
 * Lets the models package name business.Day without importing it.
 */
package fr.selmelix.ecowatt.business.models

typealias Day = fr.selmelix.ecowatt.business.Day
