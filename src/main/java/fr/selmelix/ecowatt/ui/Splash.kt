/*
 * Shows a centred column holding the app icon, a spinner and a second logo. As soon as it enters
 * composition it asks the caller to move on, so navigation is left entirely to the goToNextPage
 * callback.
 */
package fr.selmelix.ecowatt.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.rte.ecowatt.R
import fr.selmelix.ecowatt.ui.home.HomeViewModel
import fr.selmelix.ecowatt.ui.theme.EcowattTheme

@Composable
fun Splash(
    viewModel: HomeViewModel,
    goToNextPage: () -> Unit
) {
    // Despite its name, this value sets the app icon's size; the lower logo uses logoSize instead.
    val defaultPadding = EcowattTheme.dimens.level24
    val defaultPaddingLogo = EcowattTheme.dimens.logoSize
    val spacerHeight = EcowattTheme.dimens.level24

    // Keyed on Unit, so goToNextPage runs once when the splash enters composition and not on
    // recompositions. The layout stays visible only until that navigation replaces it.
    LaunchedEffect(Unit) {
        goToNextPage()
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription lets accessibility services skip these decorative images.
        Image(
            painterResource(R.drawable.ic_app),
            contentDescription = null,
            modifier = Modifier.size(defaultPadding)
        )
        Spacer(modifier = Modifier.height(spacerHeight))
        // Tinted with the theme's text colour so it follows the current theme.
        CircularProgressIndicator(
            color = EcowattTheme.colors.text
        )
        Spacer(modifier = Modifier.height(spacerHeight))
        Image(
            painterResource(R.drawable.logo_rte_only),
            contentDescription = null,
            modifier = Modifier.size(defaultPaddingLogo)
        )
    }
}
