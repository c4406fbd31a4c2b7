/*
 * Shows the detail screen for one FAQ entry. FAQDetail observes the FAQ and weather LiveData from
 * two view models and draws a top sheet with today's energy level and a back chevron. Once an
 * entry is available, it adds the entry's title and the FAQ body. FAQ lays the body out as one
 * lazy item: an optional image before or after the text, the HTML content rendered in a classic
 * TextView, and a "Retour" button that calls the same back callback. FAQImage decodes the entry's
 * data URI and draws nothing when the data is empty or does not decode.
 */
package fr.selmelix.ecowatt.ui.faq

import androidx.compose.runtime.Composable
import android.os.Build
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import fr.selmelix.ecowatt.business.Weather
import fr.selmelix.ecowatt.common.dataUriToImageBitmap
import fr.selmelix.ecowatt.common.htmlToSpanned
import fr.selmelix.ecowatt.ui.TopSheet
import fr.selmelix.ecowatt.ui.home.HomeViewModel
import fr.selmelix.ecowatt.ui.theme.EcowattTheme
import com.rte.ecowatt.R

/**
 * A composable lambda that emits nothing, for slots that require content but should stay blank.
 */
val emptyContent: @Composable () -> Unit = { /* no-op */ }


@Composable
fun FAQDetail(back: () -> Unit, faqViewModel: FAQViewModel, homeViewModel: HomeViewModel) {
    // Stays null until the LiveData delivers a value; while null, the title and body block below
    // is skipped and only the top sheet shows.
    val faqModel by faqViewModel.faqs.observeAsState()
    // The default Weather() means weather is never null, so the day lookup below runs on that
    // default before real data arrives.
    val weather by homeViewModel.weather.observeAsState(Weather())

    ProvideTextStyle(
        TextStyle(
            letterSpacing = (-0.26).sp,
            lineHeight = EcowattTheme.typography.lineHeight
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(EcowattTheme.colors.background)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = EcowattTheme.dimensions.spacingLarge)
                    .padding(horizontal = EcowattTheme.dimensions.paddingHorizontal)
            ) {
                val backPainter = painterResource(R.drawable.ic_chevron_left)
                // Takes the first day flagged isToday; if no day matches, TopSheet receives a null
                // energy.
                val currentWeather = weather.days.firstOrNull { it.isToday }
                TopSheet(
                    energy = currentWeather?.energy,
                    actionPainter = backPainter,
                    painterAction = back,
                    content = {}
                )
            }


            faqModel?.let { faq ->
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = EcowattTheme.dimensions.paddingHorizontal)
                        .padding(top = EcowattTheme.dimensions.spacingExtraLarge)
                        .padding(bottom = EcowattTheme.dimensions.spacingLarge)
                ) {
                    Text(
                        faq.title,
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = EcowattTheme.dimensions.spacingLarge),
                        color = EcowattTheme.colors.primary,
                        fontSize = EcowattTheme.typography.title,
                        fontWeight = FontWeight.Bold
                    )

                }

                // The same back callback is passed so the button at the end of the body behaves
                // like the chevron in the top sheet.
                FAQ(faq, back)
            }


        }
    }
}

@Composable
fun FAQ(faqModel: FAQModelDto, onBack: () -> Unit) {
    val imageSize = EcowattTheme.dimensions.imageSize
    val spacingSize = EcowattTheme.dimensions.paddingHorizontal
    val paddingBottomSize = EcowattTheme.dimensions.spacingExtraLarge
    val titleSize = EcowattTheme.typography.body

    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacingSize)
            .padding(bottom = paddingBottomSize)
    ) {
        // The whole body sits in a single item, so it scrolls as one block rather than as separate
        // lazy entries.
        item {

            // The position is matched against exact strings; any other value, including a
            // different case, shows no image at all.
            if (faqModel.imagePosition == "before") {
                Spacer(modifier = Modifier.height(EcowattTheme.dimensions.spacingLarge))
                FAQImage(faqModel, imageSize)
                Spacer(modifier = Modifier.height(spacingSize))
            }

            // The factory runs only when the view is created, and no update block is given, so a
            // later change to faqModel or the text size during recomposition does not reach this
            // TextView. LinkMovementMethod makes link spans in the converted text clickable.
            AndroidView(factory = {
                val htmlText = faqModel.content
                    .replace("<li>", "<li>&nbsp;&#160;")
                    .replace("</li>", "</li>")
                val textView = TextView(it)
                textView.setTextColor(
                    ContextCompat.getColor(
                        textView.context,
                        R.color.white
                    )
                )
                textView.textSize = titleSize.value
                textView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // From API 28 on, the project's htmlToSpanned extension performs the
                    // conversion.
                    htmlText.htmlToSpanned()
                } else {
                    // Older versions use HtmlCompat in compact mode with no image getter, so img
                    // tags get no drawables, and HtmlTagHandler receives the tags the framework
                    // parser does not handle itself.
                    HtmlCompat.fromHtml(
                        htmlText, HtmlCompat.FROM_HTML_MODE_COMPACT, /* imageGetter = */
                        null,
                        HtmlTagHandler()
                    )
                }
                textView.movementMethod = LinkMovementMethod.getInstance()
                textView
            })


            if (faqModel.imagePosition == "after") {
                Spacer(modifier = Modifier.height(spacingSize))
                FAQImage(faqModel, imageSize)
            }


            // This full-width box only centers the smaller button box horizontally.
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // clip comes before background and clickable, so both the translucent tint and the
                // press feedback stay inside the rounded corners.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(EcowattTheme.dimensions.paddingHorizontal))
                        .background(EcowattTheme.colors.primary.copy(alpha = 0.1f))
                        .clickable { onBack() },
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        "Retour",
                        modifier = Modifier
                            .padding(
                                horizontal = EcowattTheme.dimensions.spacingLarge,
                                vertical = EcowattTheme.dimensions.paddingVertical
                            ),
                        color = EcowattTheme.colors.primary,
                        fontSize = EcowattTheme.typography.button,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )


                }
            }
        }
    }
}


@Composable
fun FAQImage(faqModel: FAQModelDto, imageWidth: Dp) {
    // With empty data the column is not emitted at all, so no space is reserved for an image.
    if (faqModel.image.data.isNotEmpty()) {
        Column(
            modifier = Modifier
                .fillMaxWidth(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Image decoded from the FAQ entry's data URI
            Row(
                modifier = Modifier
                    .width(imageWidth)
                    .fillMaxSize(),
                horizontalArrangement = Arrangement.Center
            ) {
                // The bitmap is decoded during composition each time this block runs; a null
                // result draws nothing, while the row still takes its fixed width.
                val imageBitmap = dataUriToImageBitmap(faqModel.image.data)
                imageBitmap?.let {
                    Image(
                        bitmap = it,
                        contentDescription = "contentDescription",
                    )
                }
            }
        }
    }
}
