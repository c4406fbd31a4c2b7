/*
 * A function object of Composer and Int that calls Card with the stored strokeLeft, strokeRight,
 * background brush and modifier, so every call draws with the values fixed at construction.
 */
package fr.selmelix.ecowatt.ui.ecoGeste

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush

internal class CardRecompose(
    private val strokeLeft: String,
    private val strokeRight: String,
    private val background: Brush,
    private val modifier: Modifier,
    private val changed: Int,
    private val defaultFlags: Int,
) : (Composer, Int) -> Unit {
    @Composable
    override fun invoke(p: Composer, p1: Int) {
        Card(
            strokeLeft = strokeLeft,
            strokeRight = strokeRight,
            background = background,
            modifier = modifier,
        )
    }

}
