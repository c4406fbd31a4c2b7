/*
 * Builds the Compose pieces of a screen that lists advice cards grouped by category.
 * EcoGesteScreen observes three LiveData streams, scrolls its lazy list back to the top whenever
 * the data stream's value changes, and hands its state to EcoGesteScreenContent inside a
 * scrollbar. HorizontalView turns one CategoryDto and its EcoGestModelDto items into a titled
 * header with signal icons, followed by a horizontally scrolling row of Cards. LinkCard and
 * ButtonLink render image banners whose button either opens a URL or passes a digit-only link to a
 * callback. The top-level vals are ready-made composable lambdas for slots.
 */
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
import android.widget.TextView
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.rte.ecowatt.R
import fr.selmelix.ecowatt.business.Data
import fr.selmelix.ecowatt.business.DataViewModel
import fr.selmelix.ecowatt.common.dataUriToImageBitmap
import fr.selmelix.ecowatt.ui.faq.FAQViewModel
import kotlinx.coroutines.launch
import my.nanihadesuka.compose.LazyColumnScrollbar

/**
 * Composable that draws nothing, for filling a composable slot.
 */
val emptyContent: @Composable () -> Unit = {}

/**
 * Pill-shaped label: clipping comes before the 10%-alpha primary background so the tint follows
 * the rounded corners, and padding comes after the background so it sits inside the tint.
 */
val backButtonContent: @Composable () -> Unit = {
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
 * No-op header carrying the LazyItemScope receiver, so it fits a lazy list's sticky-header slot.
 */
val emptyStickyHeader: @Composable LazyItemScope.() -> Unit = {}


/**
 * Transparent clickable Surface showing the link icon and title, where the shape rounds only the
 * clip and the touch ripple. A url made only of digits, such as "36", goes to onNumericLink
 * instead of being opened, so the click does nothing when onNumericLink is null. Any other url
 * goes to the platform URI handler.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ButtonLink(
    title: String,
    url: String,
    modifier: Modifier = Modifier,
    cornerRadius: Dp,
    onNumericLink: ((String) -> Unit)? = null
) {
    val uriHandler = LocalUriHandler.current
    Surface(
        onClick = {
        if (url.all {
                it.isDigit()
            }) {
            onNumericLink?.invoke(url)
        } else {
            uriHandler.openUri(url)
        }
    },
        modifier = modifier
    ,
        shape = RoundedCornerShape(cornerRadius),
        color = Color.Transparent
) {
    Row(
        modifier = Modifier.background(Color.Transparent),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.links_oranges),
            contentDescription = null,
            modifier = Modifier.padding(top = EcowattTheme.dimensions.linkIconTopPadding)
        )
        Spacer(modifier = Modifier.width(EcowattTheme.dimensions.linkIconSpacing))
        Text(text = title, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.width(EcowattTheme.dimensions.cardHorizontalPadding))
    }
}
}
/**
 * Card with a fixed 230dp width that stacks an optional cropped icon above its text. The two
 * weight(1f) spacers split any leftover height evenly: a card stretched to 200dp with 120dp of
 * content gets 40dp from each spacer, keeping the text centred in the space below the icon.
 */
@Composable
private fun Card(icon: String, content: String, background: Brush, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val cardTextSize = EcowattTheme.fontSizes.cardText
    // Inside a parent with bounded height, such as HorizontalView's row, fillMaxHeight makes the
    // card take that full height.
    Column(
        modifier = modifier.fillMaxHeight().height(IntrinsicSize.Min)
            .width(230.dp)
            .clip(RoundedCornerShape(EcowattTheme.dimensions.cardCornerRadius))
            .background(background)
            .padding(horizontal = EcowattTheme.dimensions.cardHorizontalPadding)
            .padding(vertical = EcowattTheme.dimensions.contentPadding)
    ) {
        // The card's icon is read as a data URI; the image is shown only when it decodes to a
        // bitmap, otherwise the card shows text alone.
        val image = dataUriToImageBitmap(icon)
        if(image != null){
            Image(
                bitmap = image,
                contentDescription = null,
                modifier = Modifier.size(EcowattTheme.dimensions.cardImageSize),
                contentScale = ContentScale.Crop
            )
        }
        Spacer(modifier = Modifier.weight(1f))
        Box(contentAlignment = Alignment.Center) {
            // factory runs only when the view is first created, so update is what refreshes the
            // text when it changes on recomposition.
            AndroidView(
                factory = {
                    TextView(context).apply {
                        // Only the number of the theme size is passed, and TextView's textSize
                        // setter reads it as sp.
                        textSize = cardTextSize.value
                        text = content
                    }
                },
                update = { it.text = content }
            )
        }
        Spacer(modifier = Modifier.weight(1f))
    }
}
/**
 * Each LiveData is collected with a starting value (an empty Data, category 0 and null), so the
 * first frame draws before any emission. The scrollbar and EcoGesteScreenContent share one
 * LazyListState.
 */
@Composable
fun EcoGesteScreen(
    onBack: () -> Unit,
    ecoGestViewModel: EcoGesteViewModel,
    dataViewModel: DataViewModel,
    faqViewModel: FAQViewModel,
    showAll: Boolean,
    redirectFAQ: () -> Unit
) {
    val dataState = dataViewModel.stateView.observeAsState(Data())

    val category = ecoGestViewModel.modeIndexLive.observeAsState(0)
    val listState = rememberLazyListState()
    // Read only as the LaunchedEffect key below.
    val options = ecoGestViewModel.dataLive.observeAsState(null)
    val scope = rememberCoroutineScope()
    // Runs on first composition and again whenever the observed data changes by equality,
    // animating the list back to its first item.
    LaunchedEffect(options.value) {
        scope.launch {
            listState.animateScrollToItem(0)
        }
    }
    LazyColumnScrollbar(
        listState = listState,
        thickness = 2.dp,
        thumbColor = Color.LightGray,
        thumbSelectedColor = Color.LightGray
    ) {
        EcoGesteScreenContent(listState,showAll,onBack,category,ecoGestViewModel,dataState,faqViewModel, redirectFAQ)
    }

}
/**
 * Wraps buttonContent in a transparent, rounded, clickable Surface and passes it the theme primary
 * colour along with enabled, icon and label; a click forwards to onClick.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun Button(icon: Int, label: String, enabled: Boolean, onClick: () -> Unit) {
    val background = EcowattTheme.colors.primary
    val shape = RoundedCornerShape(EcowattTheme.dimensions.buttonCornerRadius)
    Surface(
        onClick = { onClick.invoke() },
        shape = shape,
        color = Color.Transparent
    ) {
        buttonContent(enabled, background, icon, label)
    }
}

/**
 * Draws one category section: a title row, then a horizontally scrolling row with one Card per
 * item of eco, in list order; homeTab only chooses which gradient all the cards share.
 */
@Composable
fun HorizontalView(
    eco: List<EcoGestModelDto>,
    categoryItem: CategoryDto,
    homeTab: Boolean
){

    Column(
        modifier = Modifier.padding(
            start = EcowattTheme.dimensions.cardCornerRadius,
            top = EcowattTheme.dimensions.sectionTopPadding
        )
    ) {
        Row(modifier = Modifier.fillMaxWidth(1f), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the title all the width the signal icons leave, pushing the icons
            // to the row's end.
            Text(
                text = categoryItem.title,
                modifier = Modifier.weight(1f),
                color = EcowattTheme.colors.text,
                fontSize = EcowattTheme.fontSizes.categoryTitle,
                fontWeight = FontWeight.Bold
            )
            // A signal of "0" or "1" shows one icon and "2" shows two side by side; any other
            // non-empty value leaves the padded box empty, and an empty signal adds no box at all.
            if (categoryItem.signal.isNotEmpty()) {
                Box(
                    modifier = Modifier.padding(end = EcowattTheme.dimensions.contentPadding)
                ) {
                    when (categoryItem.signal) {
                        "0" -> {
                            Image(
                                painter = painterResource(id = R.drawable.ic_alert_green_of_carbon),
                                contentDescription = null
                            )
                        }

                        "1" -> {
                            Image(
                                painter = painterResource(id = R.drawable.ic_alert_green),
                                contentDescription = null
                            )
                        }

                        "2" -> {
                            Row {
                                Image(
                                    painter = painterResource(id = R.drawable.ic_alert_orange),
                                    contentDescription = null
                                )
                                Image(
                                    painter = painterResource(id = R.drawable.ic_alert_red),
                                    contentDescription = null
                                )
                            }
                        }
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(EcowattTheme.dimensions.titleSpacing))
        // height(IntrinsicSize.Min) fixes the row at its tallest card's minimum intrinsic height,
        // and because each Card fills the available height, all cards end up as tall as the
        // tallest one. horizontalScroll lets the row grow wider than the screen.
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()).height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            eco.mapIndexed { index, item ->
                val background = if (homeTab) {
                    Brush.linearGradient(
                        listOf(
                            Color(19, 17, 49),
                            Color(37, 36, 86).copy(alpha = 0.7f)
                        )
                    )
                } else {
                    Brush.linearGradient(
                        listOf(
                            Color(9, 32, 32),
                            Color(105, 94, 233).copy(alpha = 0.7f)
                        )
                    )
                }
                // icon feeds the card image and content feeds its text.
                Card(item.icon, item.content, background = background)
                // Trailing space after the last card of the row
                if (index == eco.size - 1) {
                    // spacedBy also puts 10dp before this spacer, so the last card ends with 20dp
                    // of space after it.
                    Spacer(modifier = Modifier.width(10.dp))
                }
            }
        }
    }

}

/**
 * Banner that paints the background drawable, cropped, behind an image stacked above a row holding
 * the title and a ButtonLink; link and onNumericLink pass straight through to that button.
 */
@Composable
fun LinkCard(
    background: Int,
    title: String,
    image: Int,
    link: String,
    onNumericLink: ((String) -> Unit)?
){
    // Modifier order matters here: the first padding adds a gap above the painted area, the paint
    // fills what remains, and the last padding insets the content within the painted area.
    Box(
        modifier = Modifier
            .padding(top = EcowattTheme.dimensions.cardHorizontalPadding)
            .paint(painterResource(id = background), contentScale = ContentScale.Crop)
            .padding(EcowattTheme.dimensions.contentPadding),
        contentAlignment = Alignment.BottomCenter
    ) {
        Column(
            modifier = Modifier.fillMaxHeight()
        ) {

            Image(
                painter = painterResource(id = image),
                contentDescription = null
            )
            Spacer(Modifier.height(EcowattTheme.dimensions.contentPadding))
            Row(
                modifier = Modifier.fillMaxWidth(1f),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                Text(
                    text = title,
                    color = EcowattTheme.colors.text,
                    fontSize = EcowattTheme.fontSizes.linkCardTitle,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.width(6.dp))
                // The button's corner radius reuses the titleSpacing dimension.
                ButtonLink(
                    "Découvrir",
                    link,
                    cornerRadius = EcowattTheme.dimensions.titleSpacing,
                    onNumericLink = onNumericLink
                )
            }
        }
    }
}
