/*
 * Renders the FAQ screen: a header row with a back chevron and a title, then a scrolling list of
 * question rows built from the FAQ entries in the data view model's state. Tapping a row stores
 * that entry in the FAQ view model and then calls the navigation callback, so the detail screen
 * can read the chosen entry. FAQRow draws one tappable row with the entry's title and a right
 * chevron. The list appears only once the observed state holds a value.
 */
package fr.selmelix.ecowatt.ui.faq

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rte.ecowatt.R
import fr.selmelix.ecowatt.business.DataViewModel
import fr.selmelix.ecowatt.ui.TopSheet
import fr.selmelix.ecowatt.ui.theme.EcowattTheme

@Composable
fun FAQList(
    back: () -> Unit,
    goFaqDetail: () -> Unit,
    faqViewModel: FAQViewModel,
    dataViewModel: DataViewModel,
) {
    // observeAsState starts at null, so the list is skipped until the LiveData emits a value.
    val data by dataViewModel.stateView.observeAsState(initial = null)
    val spacerHeight = EcowattTheme.dimens.sidePadding
    val horizontalPadding = EcowattTheme.dimens.sidePadding
    val lineHeight = EcowattTheme.textSizes.lineHeight
    val titleSize = EcowattTheme.textSizes.body

    // Every Text below inherits this slight negative letter spacing and the theme line height
    // unless it sets its own.
    ProvideTextStyle(TextStyle(letterSpacing = (-0.26).sp, lineHeight = lineHeight)) {
        Column(modifier = Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(top = EcowattTheme.dimens.topPadding)
                    .padding(horizontal = EcowattTheme.dimens.sidePadding)
            ) {
                // TopSheet receives the left chevron and the back callback, and the title Text is
                // passed as its content.
                TopSheet(null, painterResource(R.drawable.ic_chevron_left), back) {
                    Text(
                        text = "Foire aux questions",
                        color = EcowattTheme.colors.text,
                        fontSize = titleSize,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
            Spacer(modifier = Modifier.height(spacerHeight))

            // While data is null, only the header and the spacer are drawn.
            data?.let {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    itemsIndexed(it.faq) { index, faq ->
                        if (faq != null) {
                            FAQRow(faqModel = faq) {
                                // The selection is stored before navigating because the detail
                                // screen reads it from the view model; tapping the third entry
                                // stores that entry, then goFaqDetail runs.
                                faqViewModel.mutableFaqs.value = faq
                                goFaqDetail.invoke()
                            }
                            // Dividers go only between rows: with 4 entries, indexes 0, 1 and 2
                            // get one and index 3 does not.
                            if (index < it.faq.lastIndex) {
                                Divider(
                                    modifier = Modifier.padding(horizontal = horizontalPadding),
                                    color = EcowattTheme.colors.text.copy(alpha = 0.15f),
                                    thickness = 1.dp
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun FAQRow(faqModel: FAQModelDto, onClick: () -> Unit) {
    val spacerHeight = EcowattTheme.dimens.rowPadding
    val horizontalPadding = EcowattTheme.dimens.sidePadding
    val size = EcowattTheme.dimens.iconSize
    val fontSize = EcowattTheme.textSizes.body

    // clickable comes before the padding modifiers, so the whole padded area responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .clickable { onClick() }
            .padding(horizontal = horizontalPadding)
            .padding(vertical = spacerHeight),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // The weight lets the title take all the width the chevron leaves, so long titles wrap
        // while the icon stays at the right edge.
        Text(
            text = faqModel.title,
            modifier = Modifier
                .weight(1f, true)
                .padding(end = 15.dp),
            color = EcowattTheme.colors.text,
            fontSize = fontSize,
            fontWeight = FontWeight.Bold
        )
        // A null contentDescription marks the chevron as decorative for accessibility services.
        Image(
            painter = painterResource(R.drawable.ic_chevron_right_white),
            contentDescription = null,
            modifier = Modifier.size(size)
        )
    }
}
