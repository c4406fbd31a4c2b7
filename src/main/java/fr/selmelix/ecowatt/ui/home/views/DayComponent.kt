/*
 * Draws a row of day cards from a Weather value, one per entry in weather.days, and highlights the
 * card whose index equals current. DaysComponent works out whether each day is selected, builds a
 * border and spacing for the selected card, and passes the day's name, energy, formatted date and
 * gray flag to DayComponent. DayComponent chooses a colour, icon and background from the energy
 * level and offline flag. On click it either reports its index through selectIndex or sets
 * mutableGraySignalShown on the shared HomeViewModel, so selection state stays with the caller.
 */
package fr.selmelix.ecowatt.ui.home.views

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.rte.ecowatt.R
import fr.selmelix.ecowatt.business.Weather
import fr.selmelix.ecowatt.business.formatDate
import fr.selmelix.ecowatt.ui.home.Energy
import fr.selmelix.ecowatt.ui.home.HomeViewModel
import fr.selmelix.ecowatt.ui.theme.EcowattTheme

@Composable
fun DayComponent(
    title: String,
    energy: Energy,
    subTitle: String,
    gradient: Boolean,
    selectIndex: () -> Unit,
    offline: Boolean,
    modifier: Modifier,
    viewModel: HomeViewModel
) {
    val padding = EcowattTheme.dimensions.dayPadding
    val radius = 20.dp
    val titleSize = EcowattTheme.fontSizes.title
    val subTitleSize = EcowattTheme.fontSizes.subtitle
    // OF_CARBON and GREEN share green; keep this mapping in step with the border colours in
    // DaysComponent.
    val color = when (energy) {
        Energy.OF_CARBON -> EcowattTheme.colors.green
        Energy.GREEN -> EcowattTheme.colors.green
        Energy.ORANGE -> EcowattTheme.colors.orange
        else -> EcowattTheme.colors.red
    }
    // The offline check comes first, so an offline day shows the gray icon whatever its energy.
    // Any energy other than the three named ones falls back to the red icon.
    val drawable = when {
        offline -> R.drawable.ic_alert_gray
        energy == Energy.OF_CARBON -> R.drawable.ic_alert_green_of_carbon
        energy == Energy.GREEN -> R.drawable.ic_alert_green
        energy == Energy.ORANGE -> R.drawable.ic_alert_orange
        else -> R.drawable.ic_alert_red
    }

    // Order matters here: the outer padding comes before clip, so it sits outside the rounded
    // card. clip comes before background and clickable, so both the fill and the click ripple
    // follow the 20dp corners. The last padding spaces the content inside the card.
    Column(
        modifier
            .fillMaxWidth()
            .padding(padding)
            .clip(RoundedCornerShape(radius))
            .let {
                // Offline wins over gradient, so a selected offline day gets the flat offline
                // background. The gradient runs diagonally from the energy colour at 30% alpha
                // down to 5%.
                when {
                    offline -> it.background(EcowattTheme.colors.offlineBackground)
                    gradient -> it.background(
                        Brush.linearGradient(
                            listOf(
                                color.copy(alpha = 0.3f),
                                color.copy(0.05f)
                            ),
                            start = Offset.Zero,
                            end = Offset.Infinite
                        )
                    )
                    else -> it.background(EcowattTheme.colors.background)
                }
            }
            .clickable {
                // An unavailable day flags the view model instead of being selected
                if (!offline) {
                    selectIndex()
                }
                else {
                    viewModel.mutableGraySignalShown.value = true
                }
            }
            .padding(top = 12.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painter = painterResource(id = drawable), contentDescription = null)
        Text(
            title,
            color = if (offline) EcowattTheme.colors.offlineText else EcowattTheme.colors.text,
            fontSize = titleSize,
            fontWeight = FontWeight.Bold
        )
        // The subtitle uses the same colour rule as the title, at 75% alpha.
        Text(
            subTitle,
            color = if (offline) EcowattTheme.colors.offlineText.copy(0.75f) else EcowattTheme.colors.text.copy(
                alpha = 0.75f
            ),
            fontSize = subTitleSize
        )
    }
}

@Composable
fun DaysComponent(weather: Weather, current: Int, selectIndex: (Int) -> Unit, viewModel: HomeViewModel) {
    val padding = EcowattTheme.dimensions.daysPadding

    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = padding, vertical = 0.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Every day gets an equal share of the row width through weight(1f). The index given to
        // selectIndex is the day's position in weather.days.
        weather.days.mapIndexed { index, day ->
            val isSelected = current == index
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The caller's modifier is applied before DayComponent's own padding, so this
                // 27dp-rounded border surrounds the padded area rather than the clipped card.
                val dayModifier = if (isSelected) {
                    Modifier.border(
                        0.5.dp,
                        when (day.energy) {
                            Energy.GREEN -> EcowattTheme.colors.green
                            Energy.OF_CARBON -> EcowattTheme.colors.green
                            Energy.ORANGE -> EcowattTheme.colors.orange
                            else -> EcowattTheme.colors.red
                        },
                        RoundedCornerShape(27.dp)
                    )
                } else {
                    // This Spacer is emitted as a side effect before the plain Modifier is
                    // returned. An unselected card gets padding above it, while the selected card
                    // gets the same padding below, so the selected card sits higher than the
                    // others by the padding height.
                    Spacer(modifier = Modifier.height(padding))
                    Modifier
                }
                // The gradient argument is isSelected, so only the selected card gets a gradient.
                // The date is formatted as "dd MMM" (for example "05 Mar" in an English locale),
                // and "Err" is shown when formatDate returns null.
                DayComponent(
                    day.dayName,
                    day.energy,
                    day.date.formatDate("dd MMM") ?: "Err",
                    isSelected,
                    selectIndex = { selectIndex(index) },
                    day.isGray,
                    dayModifier,
                    viewModel
                )

                if (isSelected) {
                    Spacer(modifier = Modifier.height(padding))
                }
            }
        }
    }
}
