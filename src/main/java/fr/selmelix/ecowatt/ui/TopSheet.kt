/*
 * Stacks two layers in one Box. A full-width strip at the theme's top-sheet height sits at the
 * bottom and holds a clickable action image at its start that calls painterAction. A centred layer
 * shows either the caller's content or an energy-coloured logo. The outer Box takes its height
 * from the taller child, so when the centre layer is taller than the strip, the strip stays at the
 * bottom edge.
 */
package fr.selmelix.ecowatt.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

import com.rte.ecowatt.R

import fr.selmelix.ecowatt.ui.home.Energy
import fr.selmelix.ecowatt.ui.theme.EcowattTheme

@Composable
fun TopSheet(
    energy: Energy? = null,
    actionPainter: Painter,
    painterAction: () -> Unit,
    content: (@Composable () -> Unit)? = null
) {
    Box {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomStart)
                .height(EcowattTheme.dimens.topSheetHeight),
            contentAlignment = Alignment.CenterStart
        ) {
            Image(
                painter = actionPainter,
                contentDescription = "Quitter",
                modifier = Modifier.clickable(onClick = painterAction)
            )
        }
        Box(
            modifier = Modifier.align(Alignment.Center),
        ) {
            // Shows the custom content if given, otherwise the logo matching the energy level
            if (content != null) {
                content()
            } else {
                // RED and ORANGE each pick their own logo; any other value, including the null
                // default, gets the green logo.
                val logo = when (energy) {
                    Energy.RED -> R.drawable.logo_red
                    Energy.ORANGE -> R.drawable.logo_orange
                    else -> R.drawable.logo_green
                }

                Image(
                    painter = painterResource(logo),
                    contentDescription = "EcoWatt logo",
                    modifier = Modifier.size(EcowattTheme.dimens.logoSize),
                )
            }
        }
    }
}
