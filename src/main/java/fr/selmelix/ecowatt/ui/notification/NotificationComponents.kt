/*
 * Draws the notification settings screen from a NotificationViewModel's LiveData. The screen
 * observes two streams: the list of notifications, which becomes one row per entry with its text
 * and a switch, and an error value, which is passed on to the caller's onError. Flipping a switch
 * sends that notification and its new checked value to viewModel.setSaved. The chevron in the top
 * sheet is wired to the back callback, and every colour, size and spacing comes from EcowattTheme.
 */
package fr.selmelix.ecowatt.ui.notification

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import com.rte.ecowatt.R
import fr.selmelix.ecowatt.ui.TopSheet
import fr.selmelix.ecowatt.ui.theme.EcowattTheme

@Composable
fun NotificationScreen(
    back: () -> Unit,
    viewModel: NotificationViewModel,
    onError: (Throwable) -> Unit,
) {

    // Starts as an empty list, so no rows are drawn until the LiveData has a value. The State
    // object is kept rather than unwrapped so that the row lambdas read the current list through
    // state.value.
    val state = viewModel.notificationsView.observeAsState(emptyList())
    // Null until the view model posts an error. The delegate reads the value on each
    // recomposition.
    val error: Throwable? by viewModel.error.observeAsState()

    // Keyed on error, so onError fires once for each new error, not on every recomposition.
    LaunchedEffect(error) {
        // The first launch runs with a null error and does nothing. A later post of the same
        // Throwable instance leaves the key unchanged, so it is not reported again.
        error?.let {
            onError(it)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = EcowattTheme.colors.background)
            .padding(top = EcowattTheme.dimens.spacingMedium)
            .padding(horizontal = EcowattTheme.dimens.spacingLarge),
        horizontalAlignment = Alignment.Start
    ) {
        TopSheet(
            painterAction = back,
            actionPainter = painterResource(id = R.drawable.ic_chevron_left_dark),
        ) {
            Text(
                text = "Réglages notifications",
                color = EcowattTheme.colors.onBackground,
                fontSize = EcowattTheme.typography.title,
                fontWeight = FontWeight.SemiBold
            )
        }

        Spacer(Modifier.height(EcowattTheme.dimens.spacingSmall))

        Text(
            text = "Je souhaite être alerté :",
            color = EcowattTheme.colors.onBackground,
            fontSize = EcowattTheme.typography.body,
            fontWeight = FontWeight.Bold
        )

        Spacer(Modifier.height(EcowattTheme.dimens.spacingSmall))
        LazyColumn {
            // The index i is needed only to decide whether a divider follows the row.
            itemsIndexed(state.value) { i, notification ->
                Row(
                    modifier = Modifier.height(EcowattTheme.dimens.rowHeight),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // A weight of 1 makes the text take all the width the switch leaves, so the
                    // switch stays at the row's right edge. The end padding keeps a gap between
                    // the two.
                    Text(
                        text = notification.text,
                        modifier = Modifier
                            .weight(1f, fill = true)
                            .padding(end = EcowattTheme.dimens.spacingTiny),
                        color = EcowattTheme.colors.onBackground.copy(alpha = 0.8f),
                        fontSize = EcowattTheme.typography.title
                    )

                    // Checked uses the primary colour for both the thumb and the track. Unchecked
                    // uses a background-coloured thumb on a gray track.
                    val switchColors = SwitchDefaults.colors(
                        checkedThumbColor = EcowattTheme.colors.primary,
                        checkedTrackColor = EcowattTheme.colors.primary,
                        uncheckedThumbColor = EcowattTheme.colors.background,
                        uncheckedTrackColor = Color.Gray
                    )
                    // The switch is controlled: it shows only notification.activated. It changes
                    // position only once the observed list carries the new value for this entry.
                    Switch(
                        checked = notification.activated,
                        onCheckedChange = { newChecked ->
                            viewModel.setSaved(notification, newChecked)
                        },
                        colors = switchColors
                    )
                }
                // No divider after the last row
                if (i < state.value.lastIndex) {
                    // With three rows, lastIndex is 2, so dividers are drawn after rows 0 and 1
                    // only. An empty list draws neither rows nor dividers.
                    Divider(color = EcowattTheme.colors.divider.copy(alpha = 0.15f))
                }
            }
        }
    }
}
