package fr.selmelix.ecowatt.ui.home.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import fr.selmelix.ecowatt.ui.theme.EcowattTheme

/**
 * Held as a composable lambda so it can be passed as slot content; it reads EcowattTheme, so it
 * runs only inside composition.
 */
val learnMoreButtonContent = @Composable {
    Box(modifier = Modifier
        .height(EcowattTheme.dimens.buttonSize)
        .padding(horizontal = EcowattTheme.dimens.horizontalPadding), contentAlignment = Alignment.Center) {
        // Colour is fixed to white, so the caller must draw a dark background.
        Text(text = "En savoir plus", color = Color.White, fontSize = EcowattTheme.typography.linkFontSize)
    }
}
val infoButtonContent = @Composable {
    Box(
        modifier = Modifier
            .width(EcowattTheme.dimens.buttonSize)
            .height(EcowattTheme.dimens.infoHeight),
        contentAlignment = Alignment.Center
    ) {
        // No colour is set, so the glyph takes the surrounding content colour.
        Text(
            text = "i",
            fontSize = EcowattTheme.typography.iconFontSize,
            fontWeight = FontWeight.Bold
        )
    }
}
