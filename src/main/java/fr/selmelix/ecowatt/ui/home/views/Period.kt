/*
 * Compose views for the home screen: a headline card for one Day and an hour-by-hour list of its
 * periods, all sized and coloured from EcowattTheme. Currently builds the card by stacking the
 * day's images in a Box and then calling OtherDays for the weekday, messages and action buttons.
 * DetailsPerHour sends each period to Period and outlines the one matching today's current period.
 * The "i" button in Period and the LearnMore surface both set viewModel.mutableAlertShown to true
 * and store a period in viewModel.mutableAlertPeriod. The two top-level lambdas at the end hold
 * fixed-size button content built from the same theme values.
 */
package fr.selmelix.ecowatt.ui.home.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExtendedFloatingActionButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rte.ecowatt.R

import fr.selmelix.ecowatt.business.Day
import fr.selmelix.ecowatt.business.Period
import fr.selmelix.ecowatt.business.Settings
import fr.selmelix.ecowatt.business.formatDate
import fr.selmelix.ecowatt.business.selectSetting
import fr.selmelix.ecowatt.business.models.Energy.GREEN
import fr.selmelix.ecowatt.business.models.Energy.OF_CARBON
import fr.selmelix.ecowatt.business.models.Energy.ORANGE
import fr.selmelix.ecowatt.business.models.Energy.RED
import fr.selmelix.ecowatt.ui.home.HomeViewModel
import fr.selmelix.ecowatt.ui.theme.EcowattTheme

import java.util.Locale

/**
 * Draws the headline card for one day; viewModel and settings are only forwarded to OtherDays, and
 * openEcogests runs when its action button is pressed.
 */
@Composable
fun Currently(
    day: Day,
    viewModel: HomeViewModel,
    settings: Settings,
    openEcogests: () -> Unit
) {
    // The order of modifiers matters: padding placed before background acts as an outer margin,
    // and the vertical padding after it falls inside the rounded gradient. The gradient runs from
    // 5% to 20% alpha of one colour.
    Column(
        Modifier
            .padding(top = EcowattTheme.dimens.topMargin)
            .padding(horizontal = EcowattTheme.dimens.margin)
            .fillMaxWidth()
            .background(
                Brush.linearGradient(
                    listOf(
                        Color(105, 94, 233).copy(alpha = 0.05F),
                        Color(105, 94, 233).copy(alpha = 0.2F)
                    )
                ),
                RoundedCornerShape(EcowattTheme.dimens.cornerRadius)
            )
            .padding(vertical = EcowattTheme.dimens.cornerRadius),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The label switches on day.isToday. The strings are already upper case, so uppercase()
        // leaves them as they are.
        Text(
            (if (day.isToday) "AUJOURD\u2019HUI" else "PR\u00c9VISION").uppercase(),
            Modifier
                .fillMaxWidth(1F)
                .padding(horizontal = EcowattTheme.dimens.innerPadding)
                .padding(bottom = EcowattTheme.dimens.spacer),
            color = EcowattTheme.colors.text.copy(alpha = 0.5F),
            fontSize = EcowattTheme.textSizes.header,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Start
        )
        // A zero-height spacer adds no space.
        Spacer(modifier = Modifier.height(0.dp))
        // Box draws its children in order, each on top of the previous one, all centred: first the
        // optional current-period image, then the decor, then the alert icon.
        Box(contentAlignment = Alignment.Center) {
            // Only today's card can show this image, and only when currentPeriod is non-null and
            // its energy is OF_CARBON. A null currentPeriod skips the image through the safe call.
            day.takeIf { it.isToday }?.currentPeriod?.let { currently ->
                when (currently.energy) {
                    OF_CARBON -> Image(
                        painter = painterResource(id = R.drawable.ic_currently_background),
                        contentDescription = null,
                        modifier = Modifier.size(EcowattTheme.dimens.currentSize),
                        contentScale = ContentScale.Crop
                    )
                    // All four Energy values are listed, so the when stays exhaustive if the enum
                    // keeps these four.
                    GREEN, ORANGE, RED -> {}
                }
            }
            // OF_CARBON has no decor of its own and reuses the green one. ORANGE and RED each get
            // a separate drawable.
            val backgroundId = when (day.energy) {
                OF_CARBON, GREEN -> R.drawable.ic_decor_green
                RED -> R.drawable.ic_decor_red
                ORANGE -> R.drawable.ic_decor_orange
            }
            Image(painter = painterResource(id = backgroundId), contentDescription = null)
            // Unlike the decor, the alert icon has a separate drawable for OF_CARBON.
            val resource = when (day.energy) {
                OF_CARBON -> R.drawable.ic_alert_green_current_of_carbon
                GREEN -> R.drawable.ic_alert_green_current
                ORANGE -> R.drawable.ic_alert_orange_current
                RED -> R.drawable.ic_alert_red_current
            }
            Image(painter = painterResource(id = resource), contentDescription = null)
        }
        // The weekday, messages and buttons are drawn inside the same gradient card.
        OtherDays(day, settings, viewModel, openEcogests)
        Spacer(modifier = Modifier.height(0.dp))
    }
}

/**
 * Lists every period of the day in the order of day.periods, each on its own card.
 */
@Composable
fun DetailsPerHour(
    day: Day,
    viewModel: HomeViewModel,
    settings: Settings
) {
    Column(
        Modifier
            .padding(top = EcowattTheme.dimens.itemSpacing)
            .padding(horizontal = EcowattTheme.dimens.margin)
            .fillMaxSize()
            .background(
                Color(105, 94, 233).copy(alpha = 0.05F),
                RoundedCornerShape(EcowattTheme.dimens.cornerRadius)
            )
            .padding(vertical = EcowattTheme.dimens.cornerRadius),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            "D\u00c9TAILS HEURE PAR HEURE".uppercase(),
            Modifier
                .fillMaxWidth(1F)
                .padding(horizontal = EcowattTheme.dimens.innerPadding),
            color = EcowattTheme.colors.text.copy(alpha = 0.5F),
            fontSize = EcowattTheme.textSizes.header,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Start
        )
        // A period is marked current only on today's card and only when it equals
        // day.currentPeriod. On other days no row is outlined, and if currentPeriod is null
        // nothing matches.
        day.periods.forEach { period ->
            val currently = day.isToday && period == day.currentPeriod
            Period(period, currently, viewModel, settings)
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LearnMore(day: Day, viewModel: HomeViewModel) {
    // Nothing is drawn unless the whole day is OF_CARBON. The click calls first{}, which throws
    // NoSuchElementException if no period of the day has OF_CARBON.
    if (day.energy == OF_CARBON) {
        // The click uses the same path as the "i" button in Period: it sets mutableAlertShown and
        // hands the first OF_CARBON period to mutableAlertPeriod.
        Surface(
            onClick = {
                viewModel.mutableAlertShown.value = true
                viewModel.mutableAlertPeriod.value =
                    day.periods.first { period -> period.energy == OF_CARBON }
            },
            shape = RoundedCornerShape(13),
            color = Color.Transparent,
            border = BorderStroke(1.dp, SolidColor(EcowattTheme.colors.text.copy(alpha = 0.1F))),
            content = {
                Text(
                    "En savoir plus >",
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        )
    }
}

/**
 * Shows the weekday, the day's message or messages, an optional "learn more" surface and the
 * ecogests button, all stacked and centred.
 */
@Composable
fun OtherDays(
    day: Day,
    settings: Settings,
    viewModel: HomeViewModel,
    openEcogests: () -> Unit
) {
    Column(
        Modifier.padding(top = EcowattTheme.dimens.margin, bottom = EcowattTheme.dimens.largePadding),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // formatDate("EEEE") is expected to give the full weekday name, and capitalize upper-cases
        // only its first character. A null result shows "Err" instead.
        Text(
            day.date.formatDate("EEEE")?.capitalize(Locale.getDefault()) ?: "Err",
            color = EcowattTheme.colors.text,
            fontSize = EcowattTheme.textSizes.title,
            fontWeight = FontWeight.SemiBold
        )
        // OF_CARBON days get two lines of text. The first is messageGreen, or the GREEN text from
        // settings when messageGreen is null. The second is day.message.
        if (day.energy == OF_CARBON) {
            Text(
                day.messageGreen ?: settings.selectSetting(GREEN),
                Modifier.padding(top = EcowattTheme.dimens.margin),
                color = EcowattTheme.colors.text,
                fontSize = EcowattTheme.textSizes.subtitle,
                fontWeight = FontWeight.SemiBold
            )
            // The !! requires day.message to be non-null and throws NullPointerException
            // otherwise. The same holds in the else branch.
            Text(
                day.message!!,
                Modifier.padding(horizontal = 12.dp),
                color = EcowattTheme.colors.text,
                fontSize = EcowattTheme.textSizes.title,
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.SemiBold
            )
        } else {
            // With no subtitle above it, the message carries the top margin itself so the spacing
            // under the weekday matches.
            Text(
                day.message!!,
                Modifier
                    .padding(top = EcowattTheme.dimens.margin)
                    .padding(horizontal = 12.dp),
                color = EcowattTheme.colors.text,
                fontSize = EcowattTheme.textSizes.title,
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.SemiBold
            )
        }
        // LearnMore draws nothing for days that are not OF_CARBON, so it takes no space on those
        // days.
        LearnMore(day, viewModel)
        // Both branches call openEcogests; only the label changes with the day's energy.
        ExtendedFloatingActionButton(
            text = {
                val text = when (day.energy) {
                    // GREEN and OF_CARBON share the eco-gestures label, and ORANGE and RED share
                    // the "how to act" label.
                    GREEN, OF_CARBON -> "D\u00e9couvrir les \u00e9co-gestes"
                    ORANGE, RED -> "Comment agir"
                }
                Text(text)
            },
            onClick = openEcogests,
            modifier = Modifier.padding(top = EcowattTheme.dimens.innerPadding),
            backgroundColor = EcowattTheme.colors.text
        )
    }
}

/**
 * Draws one period row: icon, label and settings text, plus an info button for every energy except
 * GREEN. When current is true the row is outlined.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun Period(
    period: Period,
    current: Boolean,
    viewModel: HomeViewModel,
    settings: Settings
) {
    val energy = period.energy
    // When current is true, a 0.5dp border in the energy's colour is added, followed by
    // borderPadding. That padding insets the background drawn later, leaving a gap inside the
    // border. OF_CARBON uses the green border colour.
    val outerModifier = Modifier
        .padding(top = EcowattTheme.dimens.itemSpacing)
        .padding(horizontal = EcowattTheme.dimens.margin)
        .fillMaxSize()
        .let {
            if (!current) it
            else it.border(
                0.5.dp, color = when (energy) {
                    OF_CARBON, GREEN -> EcowattTheme.colors.green
                    ORANGE -> EcowattTheme.colors.orange
                    RED -> EcowattTheme.colors.red
                }, RoundedCornerShape(EcowattTheme.dimens.innerPadding)
            ).padding(EcowattTheme.dimens.borderPadding)
        }
    // OF_CARBON rows get a teal gradient from 10% to 30% alpha. Every other energy gets a flat 10%
    // alpha fill.
    val background = if (energy == OF_CARBON) {
        Modifier.background(
            Brush.linearGradient(
                listOf(
                    Color(2, 240, 198).copy(alpha = 0.1F),
                    Color(2, 240, 198).copy(alpha = 0.3F)
                )
            ),
            RoundedCornerShape(EcowattTheme.dimens.cornerRadius)
        )
    } else {
        Modifier.background(
            Color(0xFF695EE9).copy(alpha = 0.1F),
            RoundedCornerShape(EcowattTheme.dimens.cornerRadius)
        )
    }
    // The background is chained after outerModifier, so it sits inside the margins and any border.
    // The padding applied afterwards spaces the content within it.
    Row(
        modifier = outerModifier
            .then(background)
            .padding(vertical = EcowattTheme.dimens.innerPadding)
            .padding(start = EcowattTheme.dimens.spacer, end = EcowattTheme.dimens.largePadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Each energy has its own row icon, always drawn at 55dp.
        val resource = when (energy) {
            OF_CARBON -> R.drawable.ic_alert_green_of_carbon
            GREEN -> R.drawable.ic_alert_green
            ORANGE -> R.drawable.ic_alert_orange
            RED -> R.drawable.ic_alert_red
        }
        Image(
            painter = painterResource(id = resource),
            contentDescription = null,
            modifier = Modifier.size(55.dp)
        )
        Spacer(modifier = Modifier.width(EcowattTheme.dimens.spacer))
        // weight(1F) lets the text column take all the width left over, which pushes the info
        // surface to the end of the row.
        Column(
            Modifier.padding(end = EcowattTheme.dimens.textEndPadding).weight(1F),
            horizontalAlignment = Alignment.Start
        ) {
            // The row title comes from Period.toString(), shown in upper case.
            Text(
                period.toString().uppercase(),
                color = EcowattTheme.colors.text,
                fontSize = EcowattTheme.textSizes.body,
                textAlign = TextAlign.Start
            )
            // OF_CARBON rows show the GREEN settings text above their own settings text, and both
            // lines are green. Other energies show only their own line, in the normal text colour.
            if (energy == OF_CARBON) {
                Text(
                    settings.selectSetting(GREEN),
                    color = EcowattTheme.colors.green,
                    fontSize = EcowattTheme.textSizes.body,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Start,
                    lineHeight = 16.sp
                )
            }
            // selectSetting is given the period's energy, so the text changes with each level.
            Text(
                settings.selectSetting(energy),
                color = if (energy == OF_CARBON) EcowattTheme.colors.green else EcowattTheme.colors.text,
                fontSize = EcowattTheme.textSizes.body,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Start,
                lineHeight = 16.sp
            )
        }
        // Shown for ORANGE, RED and OF_CARBON. The click sets mutableAlertShown and stores this
        // period in mutableAlertPeriod.
        if (energy != GREEN) Surface(
            onClick = {
                viewModel.mutableAlertShown.value = true
                viewModel.mutableAlertPeriod.value = period
            },
            shape = RoundedCornerShape(EcowattTheme.dimens.innerPadding),
            color = EcowattTheme.colors.text,
            border = BorderStroke(1.dp, SolidColor(EcowattTheme.colors.text.copy(alpha = 0.1F))),
            content = {
                Text(
                    text = "i",
                    Modifier.padding(horizontal = 18.dp, vertical = 11.dp),
                    textAlign = TextAlign.Start,
                    fontWeight = FontWeight.Bold
                )
            }
        )
    }
}

/**
 * Composable content for a "learn more" button: a box fixed at buttonSize height, padded
 * horizontally, with centred white text.
 */
val learnMoreButtonContent = @Composable {
    Box(modifier = Modifier
        .height(EcowattTheme.dimens.buttonSize)
        .padding(horizontal = EcowattTheme.dimens.horizontalPadding), contentAlignment = Alignment.Center) {
        Text(text = "En savoir plus", color = Color.White, fontSize = EcowattTheme.typography.linkFontSize)
    }
}
/**
 * Composable content for an info button: a box fixed at buttonSize width and infoHeight height,
 * with a bold "i" centred in it.
 */
val infoButtonContent = @Composable {
    Box(
        modifier = Modifier
            .width(EcowattTheme.dimens.buttonSize)
            .height(EcowattTheme.dimens.infoHeight),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "i",
            fontSize = EcowattTheme.typography.iconFontSize,
            fontWeight = FontWeight.Bold
        )
    }
}
