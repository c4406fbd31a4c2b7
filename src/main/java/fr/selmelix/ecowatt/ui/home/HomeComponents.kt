package fr.selmelix.ecowatt.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import fr.selmelix.ecowatt.ui.theme.EcowattTheme

/**
 * Receiver is RowScope, matching the content slot of a Compose Button.
 */
val buttonLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = "Réésayer",
        color = Color.b,
        fontSize = EcowattTheme.fontSizes.button,
        fontWeight = FontWeight.r
    )
}
