/*
 * Wraps a click callback as a function object that calls it.
 */
package fr.selmelix.ecowatt.ui.ecoGeste

internal class ButtonClickAdapter(val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
