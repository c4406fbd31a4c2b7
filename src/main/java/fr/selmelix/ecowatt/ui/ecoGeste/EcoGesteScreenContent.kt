/*
 * Renders the eco-gesture screen as one lazy scrolling list: a header item, a pinned tab header,
 * one horizontal row per category, then a closing section with three link cards and a back button.
 * Every row reads dataState and categoryData as it composes, so a new tab value re-filters every
 * category row and no state is kept here. viewModel is only handed to the sticky header.
 * faqViewModel is used only in the first link card's click, which calls openFaq before
 * onContactClick.
 */
package fr.selmelix.ecowatt.ui.ecoGeste

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.rte.ecowatt.R
import fr.selmelix.ecowatt.business.Data
import fr.selmelix.ecowatt.ui.faq.FAQViewModel
import fr.selmelix.ecowatt.ui.theme.EcowattTheme

/**
 * stickyHeader needs the foundation opt-in, and the clickable Surface at the end needs the
 * material opt-in.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterialApi::class)
@Composable
internal fun EcoGesteScreenContent(
    listState: LazyListState,
    showAll: Boolean,
    onBack: () -> Unit,
    categoryData: State<Int>,
    viewModel: EcoGesteViewModel,
    dataState: State<Data>,
    faqViewModel: FAQViewModel,
    onContactClick: () -> Unit
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(color = EcowattTheme.colors.background),
        state = listState,
    ) {
        item {
            EcoGesteHeaderItem(showAll, onBack)
        }
        // Stays pinned while the category rows scroll under it, and gets the same categoryData
        // that drives the row filter below.
        stickyHeader {
            EcoGesteStickyHeader(categoryData, viewModel)
        }

        val categories = dataState.value.categories
        // One item per category, in the order Data gives. No key is passed, so items are
        // identified by position.
        items(categories) { category ->
            // Gestures of this category matching the selected tab (0 = home, else work) or both
            val ecoGestModelList = dataState.value.ecogestes.filter {
                it.category == category.key &&
                        (it.target == (if (categoryData.value == 0) "home" else "work") ||
                                it.target == "both")
            }
            // The third argument is true only while tab 0 is selected.
            HorizontalView(
                ecoGestModelList,
                category,
                categoryData.value == 0
            )
        }

        // Once this second sticky header is reached, it pushes the tab header out of the pinned
        // slot for the closing section.
        stickyHeader { emptyStickyHeader() }
        item {
            Column(
                modifier = Modifier.padding(horizontal = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    "Aller plus loin encore dans ses économies d’énergies",
                    modifier = Modifier.padding(
                        top = EcowattTheme.dimens.paddingLarge,
                    ),
                    color = EcowattTheme.colors.primary,
                    fontSize = EcowattTheme.textSizes.title,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    lineHeight = EcowattTheme.textSizes.title
                )
                Text(
                    "Entreprises, collectivités, particuliers : \nd" +
                            "écouvrez comment agir.",
                    modifier = Modifier.padding(
                        top = EcowattTheme.dimens.paddingSmall,
                        bottom = EcowattTheme.dimens.paddingLarge
                    ),
                    color = EcowattTheme.colors.primary.copy(alpha = 0.75f),
                    fontSize = EcowattTheme.textSizes.body,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    lineHeight = EcowattTheme.textSizes.body
                )
                // Only this card gets a click action. The lambda reads dataState.value when
                // tapped, so openFaq receives the current data rather than the data from
                // composition.
                LinkCard(
                    R.drawable.background_particulier,
                    "Pour les \npa" +
                            "rticuliers",
                    R.drawable.ic_user_green,
                    dataState.value.settings.particulier,
                    {
                        faqViewModel.openFaq(dataState.value)
                        onContactClick()
                    }
                )
                // A null handler leaves this card with no click action. The collectivités card
                // below does the same.
                LinkCard(
                    R.drawable.background_entreprise,
                    "Pour les \nen" +
                            "treprises",
                    R.drawable.ic_factory_green,
                    dataState.value.settings.entreprise,
                    null
                )
                LinkCard(
                    R.drawable.background_collectivite,
                    "Pour les \nco" +
                            "llectivités",
                    R.drawable.ic_work_green,
                    dataState.value.settings.collectivite,
                    null
                )
                // The transparent colour leaves only backButtonContent visible. It calls the same
                // onBack that the header item receives.
                Surface(
                    onClick = onBack,
                    modifier = Modifier.padding(
                        top = EcowattTheme.dimens.paddingLarge,
                        bottom = EcowattTheme.dimens.paddingExtraLarge
                    ),
                    shape = RoundedCornerShape(EcowattTheme.dimens.cornerRadius),
                    color = Color.Transparent,
                    content = backButtonContent
                )
            }
        }
    }

}
