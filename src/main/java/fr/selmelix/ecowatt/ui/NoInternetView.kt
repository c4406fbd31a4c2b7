/*
 * Shows a modal "no network" dialog while the view model's noInternet LiveData is true. Tapping
 * outside, pressing back and pressing the retry button all take the same path. Each one clears
 * mutableNoInternet, which hides the dialog on the next recomposition, and then calls the caller's
 * dismiss callback.
 */
package fr.selmelix.ecowatt.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.window.Dialog
import fr.selmelix.ecowatt.common.EcoWattViewModel
import fr.selmelix.ecowatt.common.ecoWattText
import fr.selmelix.ecowatt.ui.theme.EcowattTheme

@Composable
fun NoInternetView(viewModel: EcoWattViewModel, dismiss: () -> Unit) {
    // Before the LiveData has emitted, the initial false keeps the dialog hidden.
    if (viewModel.noInternet.observeAsState(false).value) {
        // Clearing the flag before calling dismiss is what removes the dialog. Without that step
        // it would stay composed after the callback runs.
        Dialog(
            onDismissRequest = {
                viewModel.mutableNoInternet.value = false
                dismiss()
            }
        ) {
            // The background is applied before padding, so the padding sits inside the rounded
            // surface. The column takes 90% of the width the dialog offers.
            Column(
                modifier = Modifier
                    .background(
                        color = EcowattTheme.colors.background,
                        shape = RoundedCornerShape(EcowattTheme.spacing.medium)
                    )
                    .padding(EcowattTheme.spacing.mediumLarge)
                    .fillMaxWidth(0.9f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The text is always white, whatever the theme's text color.
                ecoWattText(
                    stringText = "La connexion réseau est indisponible",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = EcowattTheme.spacing.small),
                    color = Color.White,
                    fontSize = EcowattTheme.fontSizes.medium,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(EcowattTheme.spacing.medium))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Runs the same two steps as onDismissRequest, so retrying and dismissing
                    // behave alike. weight(1f) stretches the button across the Row.
                    Button(
                        onClick = {
                            viewModel.mutableNoInternet.value = false
                            dismiss()
                        },
                        modifier = Modifier
                            .weight(1f)
                            .height(EcowattTheme.spacing.large),
                        shape = RoundedCornerShape(EcowattTheme.spacing.medium),
                        colors = ButtonDefaults.buttonColors(backgroundColor = EcowattTheme.colors.primary),
                    ) {
                        // The label is limited to one line and cut with an ellipsis if the button
                        // is too narrow.
                        ecoWattText(
                            stringText = "Réessayer",
                            color = EcowattTheme.colors.text,
                            fontWeight = FontWeight.Bold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    }
}
