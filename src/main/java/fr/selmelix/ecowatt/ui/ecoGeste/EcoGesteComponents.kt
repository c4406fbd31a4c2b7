package fr.selmelix.ecowatt.ui.ecoGeste

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight

import fr.selmelix.ecowatt.ui.theme.EcowattTheme

/**
 * Empty composable for slots that need no content.
 */
val placeholderLambda: @Composable () -> Unit = {}

/**
 * Clip comes before background so the tint follows the rounded corners, and padding comes after so
 * the padded area is tinted too.
 */
val backButtonLambda: @Composable () -> Unit = {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(EcowattTheme.dimens.cornerRadius))
            .background(EcowattTheme.colors.primary.copy(alpha = 0.1f))
            .padding(
                horizontal = EcowattTheme.dimens.horizontalPadding,
                vertical = EcowattTheme.dimens.verticalPadding
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = "Retour",
            color = EcowattTheme.colors.primary,
            fontSize = EcowattTheme.typography.fontSize,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Empty sticky header for lazy lists that need no header.
 */
val stickyHeaderLambda: @Composable LazyItemScope.() -> Unit = {}
