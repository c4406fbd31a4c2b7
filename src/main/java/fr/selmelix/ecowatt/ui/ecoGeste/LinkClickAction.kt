/*
 * Handles a link tap. A digits-only link such as 3010 goes to onNumericLink when that callback is
 * set; anything else opens through the UriHandler.
 */
package fr.selmelix.ecowatt.ui.ecoGeste

import android.text.TextUtils
import androidx.compose.ui.platform.UriHandler

internal class LinkClickAction(
    private val link: String,
    private val onNumericLink: ((String) -> Unit)?,
    private val uriHandler: UriHandler
) : () -> Unit {
    override fun invoke() {
        if (TextUtils.isDigitsOnly(link) && onNumericLink != null) {
            onNumericLink(link)
        } else {
            uriHandler.openUri(link)
        }
    }
}
