/*
 * Adds a rectangular fill in the stored color to the given modifier; because the shape is a
 * rectangle, any rounding must come from an earlier clip.
 */
package fr.selmelix.ecowatt.ui.ecoGeste

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape

internal class ContainerBackground(private val containerColor: Color) : (Modifier) -> Modifier {
    override fun invoke(modifier: Modifier): Modifier {
        val shape = RectangleShape
        return modifier.background(containerColor, shape)
    }
}
