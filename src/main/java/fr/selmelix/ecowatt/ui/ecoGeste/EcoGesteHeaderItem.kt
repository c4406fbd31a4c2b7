/*
 * Renders the first item of a lazy list: a chevron row, then a fixed bold title and a dimmer
 * explanatory paragraph, all inside one horizontally padded column. It holds no state, and the
 * caller supplies both the expanded flag and the back action.
 */
package fr.selmelix.ecowatt.ui.ecoGeste

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import com.rte.ecowatt.R
import fr.selmelix.ecowatt.ui.TopSheet
import fr.selmelix.ecowatt.ui.theme.EcowattTheme

/**
 * Scrolling intro item: a TopSheet chevron, then a title and a description. The chevron points
 * down when expanded and left otherwise, and tapping it always calls onBack.
 */
@Composable
internal fun LazyItemScope.EcoGesteHeaderItem(isExpanded: Boolean, onBack: () -> Unit) {
    Column(
        Modifier.padding(horizontal = EcowattTheme.dimens.screenPadding),
    ) {
        // The row spans the full width and sets the vertical spacing around the chevron: the theme
        // radius above it and spacingLarge below it, before the title.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = EcowattTheme.dimens.radius,
                    bottom = EcowattTheme.dimens.spacingLarge,
                ),
        ) {
            // An empty content lambda is passed, so TopSheet receives only the chosen painter and
            // the action.
            TopSheet(
                actionPainter =
                    painterResource(
                        if (isExpanded)
                            R.drawable.ic_chevron_bottom_big
                        else
                            R.drawable.ic_chevron_left,
                    ),
                painterAction = onBack,
                content = {},
            )
        }
        // The title and body strings are hard-coded French text. The lineHeight equals the font
        // size, which keeps wrapped title lines tight.
        Text(
            text = "Adoptons les bons gestes au bon moment",
            color = EcowattTheme.colors.text,
            fontSize = EcowattTheme.typography.title,
            fontWeight = FontWeight.Bold,
            lineHeight = EcowattTheme.typography.title,
        )
        Spacer(modifier = Modifier.height(EcowattTheme.dimens.spacingMedium))
        // The body reuses the theme text color at 80% alpha, which makes it visibly lighter than
        // the title.
        Text(
            text = "Chacun d’entre nous a le pouvoir d’agir sur sa consommation d’électricité en adoptant des gestes simples. EcoWatt vous permet de connaître les moments où les éco-gestes ont le plus d’impact sur le système électrique. Pour éviter le risque de coupure, en décalant ou baissant sa consommation. Ou pour lutter contre le dérèglement climatique : en consommant de préférence les heures où l’électricité émet très peu de gaz à effet de serre.",
            fontSize = EcowattTheme.typography.body,
            color = EcowattTheme.colors.text.copy(alpha = 0.8f),
        )
    }
}
