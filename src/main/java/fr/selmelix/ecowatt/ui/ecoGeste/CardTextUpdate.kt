/*
 * Replaces an existing TextView's text with an HTML string, converted with htmlToSpanned and
 * trimmed of surrounding whitespace.
 */
package fr.selmelix.ecowatt.ui.ecoGeste

import android.widget.TextView
import fr.selmelix.ecowatt.common.htmlToSpanned

internal class CardTextUpdate(private val text: String) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.apply {
            setText(this@CardTextUpdate.text.htmlToSpanned().trim())
        }
    }
}
