/*
 * A function object of Composer and Int that calls ButtonLink with its stored arguments. It passes
 * text as the destination and the nullable onClick as onNumericLink, so a null callback reaches
 * ButtonLink unchanged.
 */
package fr.selmelix.ecowatt.ui.ecoGeste

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

internal class LinkRecompose(
    private val text: String,
    private val contentDescription: String,
    private val modifier: Modifier,
    private val alpha: Float,
    private val onClick: ((String) -> Unit)?,
    private val changed: Int,
    private val changedDefault: Int
) : (Composer, Int) -> Unit {
    @Composable
    override fun invoke(
        p: Composer,
        p1: Int
    ) {
        ButtonLink(
            destination = text,
            contentDescription = contentDescription,
            modifier = modifier,
            alpha = alpha,
            onNumericLink = onClick
        )
    }
}
