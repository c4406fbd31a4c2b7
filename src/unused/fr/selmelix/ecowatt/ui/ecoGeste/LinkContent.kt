/*
 * Draws a link-style button row: a bold label, a small gap, then a right chevron. The row is
 * clipped to the theme's rounded corner and filled with the theme's button background. Invoking it
 * as a Composer-and-Int function renders the row with the stored label.
 */
package fr.selmelix.ecowatt.ui.ecoGeste

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight

import com.rte.ecowatt.R
import fr.selmelix.ecowatt.ui.theme.EcowattTheme

internal class LinkContent(private val label: String, private val changed: Int) : (Composer, Int) -> Unit {
    @Composable
    override fun invoke(
        p: Composer,
        p1: Int
    ) {
        // Clip comes before background so the fill takes the rounded shape, and padding comes
        // after background so the fill covers the padded space around the content.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(EcowattTheme.dimensions.corner))
                .background(
                    color = EcowattTheme.colors.backgroundButton(),
                )
                .padding(
                    horizontal = EcowattTheme.dimensions.padding,
                    vertical = EcowattTheme.dimensions.largeButtonTopPadding,
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val fontSize = EcowattTheme.typography.buttonFontSize
            Text(
                text = label,
                color = EcowattTheme.colors.buttonText(),
                fontSize = fontSize,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.width(EcowattTheme.dimensions.smallPadding))
            // No content description, so the chevron is decorative: accessibility services skip it
            // and rely on the label.
            Image(
                painter = painterResource(R.drawable.ic_chevron_right_small),
                contentDescription = null,
            )
        }

    }

}
