/*
 * Renders a situation card. Situation draws a rounded, gradient-tinted column holding the
 * uppercased title and the description, then hands the same Situation to SituationItem.
 * SituationItem draws a tinted row with the explanation text and, only when the situation carries
 * a non-empty link, a "Lire plus" button. All sizes, colors and fonts come from EcowattTheme.
 */
package fr.selmelix.ecowatt.ui.home.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import fr.selmelix.ecowatt.business.Situation
import fr.selmelix.ecowatt.ui.ecoGeste.ButtonLink
import fr.selmelix.ecowatt.ui.theme.EcowattTheme

@Composable
fun Situation(situation: Situation) {
    // Modifier order matters: the padding before background becomes a margin outside the card,
    // while the last padding lies inside the gradient and insets the content from the card edge.
    // The gradient runs from 5% to 20% alpha of one purple.
    Column(
        modifier = Modifier
            .padding(top = EcowattTheme.spacing.sectionSpacing)
            .padding(horizontal = EcowattTheme.spacing.horizontalPadding)
            .fillMaxWidth()
            .background(
                brush =
                    Brush.linearGradient(
                        listOf(
                            Color(105, 94, 233).copy(alpha = 0.05f),
                            Color(105, 94, 233).copy(alpha = 0.2f),
                        ),
                    ),
                shape = RoundedCornerShape(EcowattTheme.spacing.cardCornerRadius),
            )
            .padding(vertical = EcowattTheme.spacing.contentPadding, horizontal = EcowattTheme.spacing.horizontalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Uppercased and at half the theme text alpha, so the title reads as a label above the
        // description.
        Text(
            situation.title.uppercase(),
            color = EcowattTheme.colors.text.copy(alpha = 0.5f),
            fontSize = EcowattTheme.typography.title,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = EcowattTheme.spacing.titleSpacing),
            textAlign = TextAlign.Start,
        )
        Text(
            situation.description,
            color = EcowattTheme.colors.text,
            fontSize = EcowattTheme.typography.body,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(bottom = EcowattTheme.spacing.contentPadding),
        )
        SituationItem(situation)
    }
}

@Composable
fun SituationItem(situation: Situation) {
    // Same purple as the card gradient (0x69, 0x5E, 0xE9 are 105, 94, 233), here at 10% alpha and
    // drawn over the card's gradient.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .padding(top = EcowattTheme.spacing.itemSpacing)
            .fillMaxWidth()
            .background(
                color = Color(0xFF695EE9).copy(alpha = 0.1f),
                shape = RoundedCornerShape(EcowattTheme.spacing.itemSpacing),
            )
            .padding(EcowattTheme.spacing.contentPadding),
    ) {
        // Weight 1f gives the text whatever width the button leaves, so long explanations wrap
        // instead of pushing the button out of the row.
        Text(
            situation.explication,
            color = EcowattTheme.colors.text,
            fontSize = EcowattTheme.typography.body,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(end = EcowattTheme.spacing.horizontalPadding).weight(1f),
            textAlign = TextAlign.Start,
        )
        // Row is inline, so this return exits SituationItem itself; with an empty link only the
        // text is emitted.
        if (situation.link.isEmpty()) {
            return
        }
        // Backslashes are stripped before the link is passed on, so "a\/b" becomes "a/b".
        ButtonLink(
            "Lire plus",
            situation.link.replace("\\", ""),
            Modifier,
            EcowattTheme.spacing.contentPadding,
        )
    }
}
