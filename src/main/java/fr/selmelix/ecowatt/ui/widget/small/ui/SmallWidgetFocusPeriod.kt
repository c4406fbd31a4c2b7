/*
 * Draws a square Glance home-screen widget card for one period described by a NextFocusPeriod: a
 * two-line heading with an energy icon, two timestamps joined by a chevron, and a progress bar. A
 * screen-dependent scale is computed once and applied to every dp and sp size, and it is passed to
 * DateItem so the timestamps grow with the card. The period's energy together with isCurrent picks
 * the background, timestamp colour and progress layout. A period that is not current falls back to
 * default visuals for those, while the icon always follows the energy.
 */
package fr.selmelix.ecowatt.ui.widget.small.ui

import android.util.TypedValue
import android.widget.RemoteViews
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.appwidget.AndroidRemoteViews
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.FontFamily
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.rte.ecowatt.R
import fr.selmelix.ecowatt.business.models.Energy
import fr.selmelix.ecowatt.ui.theme.colorDateTimeDefault
import fr.selmelix.ecowatt.ui.theme.colorDateTimeGreen
import fr.selmelix.ecowatt.ui.theme.colorDateTimeOrange
import fr.selmelix.ecowatt.ui.theme.colorDateTimeRed
import fr.selmelix.ecowatt.ui.theme.colorWhite
import fr.selmelix.ecowatt.ui.widget.small.model.NextFocusPeriod
import java.text.SimpleDateFormat
import java.time.ZonedDateTime
import java.util.Date
import java.util.Locale

/**
 * The card reads only nextFocusPeriod; the lastDate and nextDate parameters are not used in the
 * body.
 */
@Composable
fun SmallWidgetFocusPeriod(
    nextFocusPeriod: NextFocusPeriod,
    modifier: GlanceModifier,
    lastDate: ZonedDateTime,
    nextDate: ZonedDateTime
) {
    // Scale factor relative to a 460 dpi screen at least 1080 px wide
    val displayMetrics = LocalContext.current.resources.displayMetrics
    // Screens at or below 460 dpi that are at least 1080 px wide keep scale 1, so a 420 dpi, 1080
    // px screen gives 1. Every other screen scales by dpi: 560 dpi gives about 1.217 and a 213 dp
    // card, while 420 dpi at 720 px gives about 0.913 and shrinks the card.
    val scale = if (displayMetrics.densityDpi <= 460 && displayMetrics.widthPixels >= 1080) {
        1f
    } else {
        displayMetrics.densityDpi / 460f
    }

    // GREEN and OF_CARBON share the green background. The when has no else branch, so adding an
    // Energy value forces a choice here, in the icon and progress-layout whens, and in DateItem.
    val background = if (nextFocusPeriod.isCurrent) {
        when (nextFocusPeriod.energy) {
            Energy.GREEN -> ImageProvider(R.drawable.widget_background_green)
            Energy.OF_CARBON -> ImageProvider(R.drawable.widget_background_green)
            Energy.ORANGE -> ImageProvider(R.drawable.widget_background_orange)
            Energy.RED -> ImageProvider(R.drawable.widget_background_red)
        }
    } else {
        ImageProvider(R.drawable.widget_background_default)
    }

    // The fixed 175-unit square and 25-unit corner radius both scale, so the proportions stay the
    // same on every screen.
    Box(
        modifier = modifier
            .width((175 * scale).dp)
            .height((175 * scale).dp)
            .background(background)
            .cornerRadius((25 * scale).dp)
    ) {
        Column(
            modifier = GlanceModifier
                .padding((18 * scale).dp)
                .fillMaxSize()
        ) {
            Row(
                modifier = GlanceModifier
                    .fillMaxWidth()
            ) {
                // defaultWeight lets the heading take all width the icon leaves free, which pushes
                // the icon to the right edge.
                Column(
                    modifier = GlanceModifier.defaultWeight()
                ) {
                    // The two Texts together read "PÉRIODE ACTUELLE" for a current period or
                    // "PROCHAINE PÉRIODE" otherwise. Locale.ROOT keeps the upper-casing
                    // independent of the device language.
                    Text(
                        text = (if (nextFocusPeriod.isCurrent) "Période" else "Prochaine").uppercase(Locale.ROOT),
                        style = TextStyle(
                            color = ColorProvider(colorWhite),
                            fontSize = (11 * scale).sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = FontFamily.Monospace
                        ),
                    )
                    Text(
                        text = (if (nextFocusPeriod.isCurrent) "actuelle" else "période").uppercase(Locale.ROOT),
                        style = TextStyle(
                            color = ColorProvider(colorWhite),
                            fontSize = (11 * scale).sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = FontFamily.Monospace
                        ),
                    )
                }
                // GREEN reuses the OF_CARBON icon. The RED icon is drawn 18 wide instead of 30
                // while keeping the 30 height.
                Image(
                    provider = when (nextFocusPeriod.energy) {
                        Energy.GREEN -> ImageProvider(R.drawable.ic_of_carbon_widget)
                        Energy.OF_CARBON -> ImageProvider(R.drawable.ic_of_carbon_widget)
                        Energy.ORANGE -> ImageProvider(R.drawable.ic_orange_widget)
                        Energy.RED -> ImageProvider(R.drawable.ic_red_widget)
                    },
                    contentDescription = "",
                    modifier = GlanceModifier
                        .height((30 * scale).dp)
                        .width((if (nextFocusPeriod.energy == Energy.RED) 18 else 30) * scale.dp),
                )
            }
            // This weighted spacer takes all leftover height, so the date row and the progress bar
            // sit at the bottom of the card.
            Spacer(modifier = GlanceModifier.defaultWeight())
            Row(
                modifier = GlanceModifier
                    .fillMaxWidth()
                    .padding(bottom = (5 * scale).dp)
            ) {
                // The left timestamp comes from the period's lastDate and the right one from its
                // nextDate, and both are coloured by the same energy and isCurrent.
                DateItem(
                    nextFocusPeriod.lastDate, nextFocusPeriod.energy, nextFocusPeriod.isCurrent, scale
                )
                // Two equal-weight spacers around the chevron split the free width evenly, which
                // keeps the chevron centred between the timestamps.
                Spacer(modifier = GlanceModifier.defaultWeight())
                Image(
                    provider = ImageProvider(R.drawable.ic_chevrons_right_widget),
                    contentDescription = "",
                    modifier = GlanceModifier
                        .padding(top = (4 * scale).dp, end = (5 * scale).dp)
                        .width((23 * scale).dp)
                )
                Spacer(modifier = GlanceModifier.defaultWeight())
                DateItem(
                    nextFocusPeriod.nextDate, nextFocusPeriod.energy, nextFocusPeriod.isCurrent, scale
                )
            }
            // The progress bar is a classic RemoteViews layout, chosen by the same energy and
            // isCurrent rules as the background. Each of the four layouts must contain the
            // progress_value and progress_text ids that are filled in below.
            AndroidRemoteViews(
                remoteViews = RemoteViews(
                    LocalContext.current.packageName, if (nextFocusPeriod.isCurrent) {
                        when (nextFocusPeriod.energy) {
                            Energy.GREEN -> R.layout.progress_layout_green
                            Energy.OF_CARBON -> R.layout.progress_layout_green
                            Energy.ORANGE -> R.layout.progress_layout_orange
                            Energy.RED -> R.layout.progress_layout_red
                        }
                    } else {
                        R.layout.progress_layout_default
                    }).apply {
                    // With a maximum of 100, progress is expected in 0 to 1. toInt truncates, so
                    // 0.456 shows 45, and a value above 1 overfills the bar.
                    setProgressBar(
                        R.id.progress_value, 100, (nextFocusPeriod.progress * 100).toInt(), false
                    )
                    // This applies the same 11-sp-times-scale size as the Glance heading, because
                    // text inside RemoteViews is not sized by the Glance styles.
                    setTextViewTextSize(
                        R.id.progress_text, TypedValue.COMPLEX_UNIT_SP, 11 * scale
                    )
                    setTextViewText(
                        R.id.progress_text, nextFocusPeriod.text
                    )
                },
                modifier = GlanceModifier.fillMaxSize().height((23 * scale).dp)
            )
        }
    }
}

/**
 * Draws one timestamp: a day-and-month line in white, then the hour large and the minutes small,
 * both in the energy colour.
 */
@Composable
fun DateItem(date: Date, energy: Energy, isCurrent: Boolean, scale: Float) {
    // Only a current period gets the energy colour. GREEN and OF_CARBON share the green colour,
    // and every other case uses the default colour.
    val color = if (isCurrent) {
        when (energy) {
            Energy.GREEN -> colorDateTimeGreen
            Energy.OF_CARBON -> colorDateTimeGreen
            Energy.ORANGE -> colorDateTimeOrange
            Energy.RED -> colorDateTimeRed
        }
    } else {
        colorDateTimeDefault
    }

    Column {
        // Month names come from the device locale and are cut to three letters, so a French
        // "janv." on the 5th becomes "5 JAN". Slicing keeps at most three characters without
        // failing on shorter names.
        Text(
            text = "${SimpleDateFormat("d", Locale.getDefault()).format(date)} ${
                SimpleDateFormat(
                    "MMM", Locale.getDefault()
                ).format(date).take(3)
            }".uppercase(), style = TextStyle(
                color = ColorProvider(colorWhite),
                fontSize = (12 * scale).sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.Monospace
            )
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            // "HH" gives a 24-hour, zero-padded hour in the default time zone of SimpleDateFormat,
            // so 9:05 pm shows 21.
            Text(
                text = SimpleDateFormat("HH", Locale.getDefault()).format(date), style = TextStyle(
                    color = ColorProvider(color),
                    fontSize = (30 * scale).sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily.Monospace
                )
            )
            Spacer(modifier = GlanceModifier.padding(horizontal = (1 * scale).dp))
            // The bottom padding lifts the smaller minutes off the centre line set by the Row, so
            // they sit beside the upper part of the large hour digits.
            Text(
                text = SimpleDateFormat("mm", Locale.getDefault()).format(date), style = TextStyle(
                    color = ColorProvider(color),
                    fontSize = (13 * scale).sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily.Monospace
                ), modifier = GlanceModifier.padding(bottom = (10 * scale).dp)
            )
        }
    }
}
