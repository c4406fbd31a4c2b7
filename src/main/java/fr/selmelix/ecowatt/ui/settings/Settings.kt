/*
 * Pairs an icon resource id and a label with a callback named onClick.
 */
package fr.selmelix.ecowatt.ui.settings

class Settings(val iconRes: Int, val label: String, val onClick: () -> Unit)
