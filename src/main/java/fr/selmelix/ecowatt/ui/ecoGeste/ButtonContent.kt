/*
 * Lays out a button's inner row: a decorative icon, a small gap and a bold label, all clipped to
 * the theme's rounded corner. The enabled flag decides two things: whether a ContainerBackground
 * fill is drawn, and whether the label uses onPrimary or primary.
 */
package fr.selmelix.ecowatt.ui.ecoGeste

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight

import fr.selmelix.ecowatt.ui.theme.EcowattTheme

@Composable
internal fun buttonContent(
    enabled: Boolean,
    containerColor: Color,
    iconRes: Int,
    text: String
) {
        val clipped = Modifier.clip(RoundedCornerShape(EcowattTheme.dimensions.corner))
        // Keyed on containerColor, so the background wrapper is rebuilt only when the color
        // changes, not on every recomposition.
        val background = remember(containerColor) { ContainerBackground(containerColor) }
        // Clip comes first so the rectangular fill is cut to the rounded shape, and padding comes
        // last so the fill spans the padded area.
        Row(
            // The container background is only drawn when enabled
            modifier = (if (enabled) clipped.then(background(Modifier)) else clipped)
                .padding(
                    horizontal = EcowattTheme.dimensions.padding,
                    vertical = EcowattTheme.dimensions.largeButtonTopPadding
                ),
        ) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
            )
            Spacer(modifier = Modifier.width(EcowattTheme.dimensions.smallPadding))
            val fontSize = EcowattTheme.typography.button
            // onPrimary is drawn on top of the filled background; without the fill, the label uses
            // primary instead.
            val color = if (enabled) EcowattTheme.colors.onPrimary else EcowattTheme.colors.primary
            Text(
                text = text,
                color = color,
                fontSize = fontSize,
                fontWeight = FontWeight.Bold
            )
        }
}
