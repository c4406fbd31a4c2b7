/*
 * Shows a legal-notice screen: a top bar with a back chevron and a fixed title, then the notice
 * text taken from the view model's state. Mention observes stateView, so the screen recomposes
 * whenever that LiveData emits. MentionList places a classic TextView inside Compose so that the
 * HTML notice, converted by htmlToSpanned, keeps its spans and clickable links.
 */
package fr.selmelix.ecowatt.ui.mention

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.rte.ecowatt.R
import fr.selmelix.ecowatt.business.DataViewModel
import fr.selmelix.ecowatt.common.htmlToSpanned
import fr.selmelix.ecowatt.ui.TopSheet
import fr.selmelix.ecowatt.ui.theme.EcowattTheme

@Composable
fun Mention(
    back: () -> Unit,
    dataViewModel: DataViewModel,
) {
    // With no initial value this starts as null, so only the top bar is drawn until the first
    // emission.
    val state = dataViewModel.stateView.observeAsState()
    val padding16 = EcowattTheme.dimens.padding16
    // A fixed spacing in sp: each glyph gap tightens by 0.26sp whatever the font size.
    val letterSpacing = ((-0.26).sp)
    val titleSize = EcowattTheme.colors.textSize

    // This style reaches only the Compose Text below, such as the title; the TextView in
    // MentionList is a View and does not read it.
    ProvideTextStyle(value = TextStyle(letterSpacing = letterSpacing, lineHeight = EcowattTheme.colors.lineHeight)) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Top bar
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = EcowattTheme.dimens.padding16)
                    .padding(
                        horizontal = EcowattTheme.dimens.padding32
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                TopSheet(
                    actionPainter = painterResource(id = R.drawable.ic_chevron_left),
                    painterAction = back,
                    content = {
                        Text(
                            text = "Mentions légales",
                            color = EcowattTheme.colors.text,
                            fontSize = titleSize,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                )
            }

            // A null state skips the list entirely rather than showing an empty one.
            state.value?.let { data ->
                LazyColumn(
                    modifier = Modifier.padding(top = padding16)
                ) {
                    // The whole notice is one item, so the LazyColumn only provides vertical
                    // scrolling for it.
                    item {
                        MentionList(legalNotice = data.legalNotice)

                    }
                }
            }
        }
    }
}

@Composable
fun MentionList(legalNotice: String) {
    val padding32 = EcowattTheme.dimens.padding32
    val padding12 = EcowattTheme.dimens.padding12
    val noticeTextSize = EcowattTheme.colors.textSize

    // This horizontal padding adds to the AndroidView's own, so the text sits padding32 twice in
    // from each side.
    Column(
        modifier = Modifier
            .padding(horizontal = padding32),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // factory builds the TextView once, while update runs again on recomposition and
        // re-converts the HTML each time, so a changed legalNotice is shown but color and size
        // stay as first set.
        AndroidView(factory = { ctx ->
            TextView(ctx).apply {
                setTextColor(ContextCompat.getColor(context, R.color.white))
                // The bare number of the theme size is passed, and a plain float here is read as
                // sp, so 16.sp becomes 16sp.
                textSize = noticeTextSize.value
                // Without this movement method, links in the spanned text would display but not
                // respond to taps.
                movementMethod = LinkMovementMethod.getInstance()
            }
        }, update = { it.text = legalNotice.htmlToSpanned() }, modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = padding32)
            .padding(vertical = padding12))
    }
}
