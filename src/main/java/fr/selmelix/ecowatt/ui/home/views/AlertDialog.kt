/*
 * Shows a modal dialog for one period: an image and a title chosen by the period's energy, the
 * day's date, a message and a close button. Every size is read from EcowattTheme before the dialog
 * is built. The content branches on period.energy in several places. OF_CARBON gets fixed text,
 * carbonNote and no date. GREEN, ORANGE and RED take their titles from settings and show the date.
 * The dialog never hides itself: a back press, an outside tap and the close button all call
 * dismiss, and the caller must stop composing the dialog for it to close.
 */
package fr.selmelix.ecowatt.ui.home.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import com.rte.ecowatt.R
import fr.selmelix.ecowatt.business.Day
import fr.selmelix.ecowatt.business.Period
import fr.selmelix.ecowatt.business.Settings
import fr.selmelix.ecowatt.business.selectSetting
import fr.selmelix.ecowatt.business.formatDate
import fr.selmelix.ecowatt.common.carbonNote
import fr.selmelix.ecowatt.common.inlineContents
import fr.selmelix.ecowatt.ui.home.Energy
import fr.selmelix.ecowatt.ui.theme.EcowattTheme

/**
 * Opts in for the Surface overload that takes onClick, which the close button uses.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AlertDialog(period: Period, day: Day, settings: Settings, dismiss: () -> Unit) {
    // cornerSize rounds the dialog background, the button Surface and the button Box alike, so the
    // three shapes line up.
    val cornerSize = EcowattTheme.dimensions.medium
    val horizontalPadding = EcowattTheme.dimensions.medium
    val topPadding = EcowattTheme.dimensions.xxLarge
    val smallSpacing = EcowattTheme.dimensions.small
    val sectionSpacing = EcowattTheme.dimensions.xLarge
    val titleFontSize = EcowattTheme.textSizes.title
    val textFontSize = EcowattTheme.textSizes.body
    val textLineHeight = EcowattTheme.textSizes.bodyLineHeight
    val buttonHorizontalPadding = EcowattTheme.dimensions.large
    val buttonVerticalPadding = EcowattTheme.dimensions.small
    val bottomSpacing = EcowattTheme.dimensions.xxxLarge
    val textPadding = EcowattTheme.dimensions.small

    // Any dismiss request from the platform goes straight to the caller's callback, so what the
    // dialog shows depends only on whether the caller keeps it in composition.
    Dialog(
        onDismissRequest = dismiss,
        content = {
            Column(
                modifier = Modifier
                    .background(
                        color = EcowattTheme.colors.surface,
                        shape = RoundedCornerShape(cornerSize)
                    )
                    .padding(top = topPadding)
                    .padding(horizontal = horizontalPadding)
                    .fillMaxWidth(0.9f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // OF_CARBON and GREEN share the green image.
                Image(
                    painterResource(
                        when (period.energy) {
                            // The when is used as a value and has no else, so it must cover every
                            // Energy, and a new Energy value will not compile until it gets an
                            // image here.
                            Energy.OF_CARBON, Energy.GREEN -> R.drawable.ic_alert_green_current_of_carbon
                            Energy.ORANGE -> R.drawable.ic_alert_orange_current
                            Energy.RED -> R.drawable.ic_alert_red_current
                        }
                    ), modifier = Modifier.fillMaxWidth(1f), contentDescription = null
                )
                // Sets a small gap between the full-width image and the title below it.
                Spacer(modifier = Modifier.height(smallSpacing))
                // OF_CARBON gets a fixed title. Every other energy takes its title from settings.
                when (period.energy) {
                    // This title and the one in the else branch share size, width, padding,
                    // alignment and 0.8 alpha, so the title looks the same for every energy.
                    Energy.OF_CARBON -> {
                        Text(
                            text = "Nous y sommes presque !",
                            color = Color.White.copy(alpha = 0.8f),
                            fontSize = titleFontSize,
                            modifier = Modifier
                                .fillMaxWidth(1f)
                                .padding(horizontal = textPadding),
                            textAlign = TextAlign.Center
                        )
                    }
                    else -> {
                        // Reached for GREEN, ORANGE and RED, which each get their title through
                        // selectSetting.
                        Text(
                            text = settings.selectSetting(period.energy),
                            modifier = Modifier
                                .fillMaxWidth(1f)
                                .padding(horizontal = textPadding),
                            color = Color.White.copy(alpha = 0.8f),
                            fontSize = titleFontSize,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
                // The same sectionSpacing comes back below the message, so the gaps above and
                // below the text block are equal.
                Spacer(modifier = Modifier.height(sectionSpacing))
                // The date shows for every energy except OF_CARBON.
                if (period.energy != Energy.OF_CARBON) {
                    // When formatDate returns null, a "-" is shown so the date row keeps its
                    // place.
                    Text(
                        text = (day.date.formatDate("EEEE dd/MM/yyy") ?: "-"),
                        modifier = Modifier.fillMaxWidth(1f),
                        color = Color.White,
                        fontSize = textFontSize,
                        textAlign = TextAlign.Center,
                    )
                    // This gap sits inside the if, so OF_CARBON, which has no date, doesn't get an
                    // extra gap before its message.
                    Spacer(modifier = Modifier.height(smallSpacing))
                }
                // Only OF_CARBON uses the inline-content message, so its text can embed the
                // content that inlineContents provides.
                if (period.energy == Energy.OF_CARBON) {
                    // The body text uses 0.6 alpha against the title's 0.8, and textLineHeight
                    // keeps multi-line messages evenly spaced.
                    Text(
                        text = carbonNote,
                        modifier = Modifier
                            .fillMaxWidth(1f)
                            .padding(horizontal = textPadding),
                        color = Color.White.copy(alpha = 0.6f),
                        fontSize = textFontSize,
                        textAlign = TextAlign.Center,
                        lineHeight = textLineHeight,
                        inlineContent = inlineContents,
                    )
                } else {
                    // ORANGE and RED take their message from settings. GREEN needs day.message to
                    // be non-null, or this throws.
                    Text(
                        text = when (period.energy) {
                            // The message comes from a settings method here, while the title came
                            // from selectSetting.
                            Energy.ORANGE -> {
                                settings.orangeAlertMessage()
                            }
                            Energy.RED -> {
                                settings.redAlertMessage()
                            }
                            else -> {
                                day.message!!
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth(1f)
                            .padding(horizontal = textPadding),
                        color = Color.White.copy(alpha = 0.6f),
                        fontSize = textFontSize,
                        textAlign = TextAlign.Center,
                        lineHeight = textLineHeight,
                    )
                }
                // Separates the message from the row that holds the close button.
                Spacer(modifier = Modifier.height(sectionSpacing))
                Row(
                    modifier = Modifier.fillMaxWidth(1f),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // Tapping the button does the same as an outside tap: it only calls dismiss.
                    // Its color is onSurface at 0.1 alpha, and the Box inside adds a white layer
                    // at 0.1 alpha with the same shape.
                    Surface(
                        onClick = { dismiss() },
                        shape = RoundedCornerShape(cornerSize),
                        color = EcowattTheme.colors.onSurface.copy(alpha = 0.1f)
                    ) {
                        // The Box padding sets the button's tappable size around the "Fermer"
                        // label.
                        Box(
                            modifier = Modifier
                                .background(
                                    color = Color.White.copy(alpha = 0.1f),
                                    shape = RoundedCornerShape(cornerSize)
                                )
                                .padding(horizontal = buttonHorizontalPadding, vertical = buttonVerticalPadding)
                        ) {
                            Text(
                                text = "Fermer",
                                color = Color.White,
                                fontSize = textFontSize,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                    // In a Row this Spacer has height but no width, so it doesn't add space under
                    // the button. It sets the row's minimum height instead. With Alignment.Top, if
                    // bottomSpacing is taller than the button, the row takes the bottomSpacing
                    // height and the extra room falls below the button.
                    Spacer(modifier = Modifier.height(bottomSpacing))
                }
            }
        }
    )
}
