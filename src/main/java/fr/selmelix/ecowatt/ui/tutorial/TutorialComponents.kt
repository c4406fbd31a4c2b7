/*
 * Builds the onboarding tutorial as a swipeable pager of nine pages. TutorialPager owns the pager
 * state and a coroutine scope. For each page index it picks an image and texts and renders them
 * through TutorialComponent. TutorialComponent stacks the page indicator from SwitchComponent, the
 * image, the title and body text, and two buttons: one calls exitTuto and the other calls the
 * nextPage callback it was given. That callback is usually a call to nextPage, which animates the
 * pager one page forward; on the last page it is exitTuto itself, so the forward button closes the
 * tutorial there.
 */
package fr.selmelix.ecowatt.ui.tutorial

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rte.ecowatt.R
import fr.selmelix.ecowatt.common.carbonNote
import fr.selmelix.ecowatt.common.inlineContents
import fr.selmelix.ecowatt.ui.theme.EcowattTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Page indicator: one dot for each page from 0 to [pageCount] inclusive,
 * the dot of the current [index] drawn as a pill.
 */
@Composable
fun SwitchComponent(index: Int, pageCount: Int = 8) {
    // Dots are laid out left to right and aligned to the top. The pill has the same height as the
    // grey dots, so all of them share one baseline.
    Row(
        modifier = Modifier
            .padding(top = EcowattTheme.dimens.mediumSpacing),
        verticalAlignment = Alignment.Top
    ) {
        // With the default pageCount of 8, the range yields nine dots, matching the nine pages of
        // TutorialPager. An index outside 0..pageCount draws no pill, so every dot stays grey.
        for (i in 0..pageCount) {
            // The current page is shown as a pill in the primary color. It is cornerRadius tall
            // like the other dots but smallSpacing wide.
            if (index == i) {
                Column(
                    modifier = Modifier
                        .wrapContentSize(Alignment.Center)
                        .padding(end = EcowattTheme.dimens.tinySpacing),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Box(
                        modifier = Modifier
                            .height(EcowattTheme.dimens.cornerRadius)
                            .width(EcowattTheme.dimens.smallSpacing)
                            .clip(RoundedCornerShape(EcowattTheme.dimens.cornerRadius))
                            .background(EcowattTheme.colors.primary)
                    )
                }
            } else {
                // Other pages get a grey circle of cornerRadius diameter. It carries the same end
                // padding as the pill, so the gaps between dots stay even.
                Column(
                    modifier = Modifier
                        .wrapContentSize(Alignment.Center)
                        .padding(end = EcowattTheme.dimens.tinySpacing),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Box(
                        modifier = Modifier
                            .size(EcowattTheme.dimens.cornerRadius)
                            .clip(CircleShape)
                            .background(Color.Gray)
                    )
                }
            }
        }
    }
}

/**
 * Renders one full-width tutorial page. index only drives the indicator, and the two callbacks are
 * wired straight to the skip and forward buttons.
 */
@Composable
fun TutorialComponent(
    index: Int,
    painter: Painter,
    title: String? = null,
    text: String,
    annotatedText: AnnotatedString? = null,
    textLabels: Map<String, InlineTextContent>? = null,
    contentDescription: String? = null,
    exitTuto: () -> Unit,
    nextPage: () -> Unit
) {
    // Theme dimensions are read once here and reused below. cornerSize is the same value as
    // smallSpacing.
    val largeSpacing = EcowattTheme.dimens.largeSpacing
    val mediumSpacing = EcowattTheme.dimens.mediumSpacing
    val smallSpacing = EcowattTheme.dimens.smallSpacing
    val cornerSize = EcowattTheme.dimens.smallSpacing
    val textSize = EcowattTheme.textSizes.medium
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The indicator is called without pageCount, so its default of 8 applies and every page
        // shows nine dots.
        SwitchComponent(index)
        // Three spacers of equal weight, here, after the image and after the text, split the
        // leftover height equally. This keeps the image and text block spread evenly between the
        // indicator and the buttons.
        Spacer(modifier = Modifier.weight(1f))
        Box(contentAlignment = Alignment.Center) {
            // Crop combined with fillMaxWidth scales the image to fill the width and cuts off any
            // overflow instead of leaving side margins.
            Image(
                painter,
                contentDescription = contentDescription,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 6.dp),
                contentScale = ContentScale.Crop
            )
        }
        Spacer(modifier = Modifier.weight(1f))
        Row(
            modifier = Modifier
                .padding(horizontal = mediumSpacing),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,

        ) {
            // weight(1f) gives the text column all of the row width left after the horizontal
            // padding.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                // The title is optional; when it is null, only the body text is shown.
                title?.let {
                    Text(
                        it,
                        Modifier.fillMaxWidth(),
                        EcowattTheme.colors.primary,
                        textSize,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }

                // Styled text needs both the annotated string and its inline content map. If
                // either is null, the plain text is used instead. Page 3 therefore passes an empty
                // text and relies on this branch.
                if (annotatedText != null && textLabels != null) {
                    Text(
                        text = annotatedText,
                        modifier = Modifier.fillMaxWidth(),
                        color = EcowattTheme.colors.primary.copy(alpha = 0.8f),
                        fontSize = textSize,
                        textAlign = TextAlign.Center,
                        lineHeight = 26.sp,
                        inlineContent = textLabels
                    )
                } else {
                    // Plain body text, with the same color, size and line height as the styled
                    // branch so pages look alike.
                    Text(
                        text,
                        Modifier.fillMaxWidth(),
                        color = EcowattTheme.colors.primary.copy(alpha = 0.8f),
                        fontSize = textSize,
                        textAlign = TextAlign.Center,
                        lineHeight = 26.sp,
                    )
                }

            }
        }

        Spacer(modifier = Modifier.weight(1f))

        // Two boxes of equal weight split the button row into halves, and each box centers its own
        // button.
        Row(
            modifier = Modifier
                .padding(bottom = smallSpacing)
                .padding(
                    vertical = 6.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                // clip comes before clickable, so the press ripple stays inside the rounded shape.
                // The padding comes after clickable, so the padded area also responds to taps.
                Box(
                    modifier = Modifier
                        .height(largeSpacing)
                        .clip(RoundedCornerShape(cornerSize))
                        .clickable {
                            // Skipping hands control to the caller; nothing here changes the pager
                            // state.
                            exitTuto()
                        }
                        .padding(horizontal = smallSpacing),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "Passer",
                        color = EcowattTheme.colors.primary.copy(alpha = 0.5f), fontSize = textSize, fontWeight = FontWeight.Bold
                    )
                }
            }
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                // The background is painted with the rounded shape before the padding. clickable
                // is placed after the padding, so taps register on the area inside the horizontal
                // padding.
                Box(
                    modifier = Modifier
                        .height(largeSpacing)
                        .background(EcowattTheme.colors.primary, RoundedCornerShape(cornerSize))
                        .padding(horizontal = smallSpacing)
                        .clickable {
                            nextPage()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // No color is passed here, so the label takes the ambient content color that
                    // material Text uses by default.
                    Text(
                        text = "Suivant",
                        fontSize = textSize, fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}

/**
 * Hosts the tutorial; exitTuto is called when the user skips or finishes.
 */
@Composable
fun TutorialPager(exitTuto: () -> Unit) {
    // The count of 9 matches the branches 0 to 8 below. A page index with no branch would render
    // empty.
    val pagerState = rememberPagerState(pageCount = {
        9
    })
    // This scope is tied to the composition, so a page animation launched in it is cancelled if
    // the pager leaves the screen.
    val scope = rememberCoroutineScope()
    HorizontalPager(
        state = pagerState
    ) {
        // it is the page index given by the pager, and each branch passes it on as the indicator
        // index.
        when (it) {
            0 -> {
                // The first page has no title, only a welcome text under the image.
                TutorialComponent(
                    index = it,
                    painter = painterResource(id = R.drawable.ic_tuto_1),
                    text = "Bienvenue sur EcoWatt, la météo de l’électricité pour consommer au meilleur moment et réduire les risques de coupures",
                    exitTuto = exitTuto,
                    nextPage = { nextPage(pagerState, scope) }
                )
            }

            // Pages 1 to 7 follow the same pattern. Only the image, the optional title and the
            // body text change.
            1 -> TutorialComponent(
                index = it,
                painter = painterResource(id = R.drawable.ic_tuto_2),
                text = "Des signaux clairs pour savoir quand et comment adapter sa consommation",
                exitTuto = exitTuto,
                nextPage = { nextPage(pagerState, scope) }
            )

            2 -> TutorialComponent(
                index = it,
                painter = painterResource(id = R.drawable.ic_tuto_3),
                title = "Signal vert",
                text = "Pas d’alerte",
                exitTuto = exitTuto,
                nextPage = { nextPage(pagerState, scope) }
            )

            // This page shows carbonNote together with the inlineContents map. Because both are
            // non-null, the empty text argument is never displayed.
            3 -> TutorialComponent(
                index = it,
                painter = painterResource(id = R.drawable.ic_tuto_of_carbon),
                title = "Production décarbonée",
                text = "",
                exitTuto = exitTuto,
                annotatedText = carbonNote,
                textLabels = inlineContents,
                nextPage = { nextPage(pagerState, scope) }

            )

            4 -> TutorialComponent(
                index = it,
                painter = painterResource(id = R.drawable.ic_tuto_4),
                title = "Signal orange",
                text = "Le système électrique est tendu. Les éco-gestes sont les bienvenus",
                exitTuto = exitTuto,
                nextPage = { nextPage(pagerState, scope) }
            )

            5 -> TutorialComponent(
                index = it,
                painter = painterResource(id = R.drawable.ic_tuto_5),
                title = "Signal rouge",
                text = "Le système électrique est très tendu. Des coupures sont inévitables si nous ne baissons pas notre consommation",
                exitTuto = exitTuto,
                nextPage = { nextPage(pagerState, scope) }
            )

            6 -> TutorialComponent(
                index = it,
                painter = painterResource(id = R.drawable.ic_tuto_6),
                text = "Des prévisions journalières avec le détail heure par heure des moments où agir sur sa consommation",
                exitTuto = exitTuto,
                nextPage = { nextPage(pagerState, scope) }
            )

            7 -> TutorialComponent(
                index = it,
                painter = painterResource(id = R.drawable.ic_tuto_7),
                text = "Des notifications pour profiter des périodes où l’on peut couvrir tous nos besoins en électricité sans émettre de gaz à effet de serre ou pour réduire notre consommation en cas de tension et éviter les coupures.",
                exitTuto = exitTuto,
                nextPage = { nextPage(pagerState, scope) }
            )

            // On the last page, the forward button calls exitTuto directly, so the tutorial closes
            // instead of scrolling past page 8.
            8 -> TutorialComponent(
                index = it,
                painter = painterResource(id = R.drawable.ic_tuto_8),
                text = "Des gestes simples à adopter pour éviter les coupures et consommer l’électricité de manière responsable",
                exitTuto = exitTuto,
                nextPage = exitTuto
            )
        }
    }
}

/**
 * Advances the pager by one page with animation. animateScrollToPage is a suspend function, so the
 * call is launched in the given scope instead of blocking the click handler.
 */
fun nextPage(
    pagerState: PagerState,
    scope: CoroutineScope
) {
    scope.launch {
        // The target is read from currentPage when the coroutine starts. For example, a tap on
        // page 2 animates to page 3. The buttons never call this from page 8, because that page
        // passes exitTuto instead.
        pagerState.animateScrollToPage(pagerState.currentPage + 1)
    }
}
