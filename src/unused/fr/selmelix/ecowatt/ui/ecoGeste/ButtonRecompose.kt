/*
 * A function object of Composer and Int that calls Button with its stored label, enabled flag and
 * click callback, passing value as resId.
 */
package fr.selmelix.ecowatt.ui.ecoGeste

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal class ButtonRecompose(
    private val value: Int,
    private val label: String,
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val changed: Int
) : (Composer, Int) -> Unit {
    @Composable
    override fun invoke(
        p: Composer,
        p1: Int
    ) {
        Button(
            resId = value,
            label = label,
            enabled = enabled,
            onClick = onClick
        )
    }
}
