/*
 * Shows a startup screen that waits for a data refresh, then checks the installed app version
 * against fetched requirements. It can then continue, offer an optional update, or show a
 * mandatory update dialog. Splash observes four LiveData streams from AppRequirementsViewModel and
 * one from LoadDataViewModel. The refreshed flag triggers checkRequirements, and the canContinue
 * flag triggers navigation. UpdateDialog draws both update prompts, using EcoWattButton for its
 * buttons, and the optional prompt's dismiss handler writes straight into the view model's mutable
 * fields, so closing it sets canContinue and navigates onward.
 */
package fr.selmelix.ecowatt.ui.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.rte.ecowatt.R
import fr.selmelix.ecowatt.business.models.dto.AppRequirements
import fr.selmelix.ecowatt.common.LoadDataViewModel
import fr.selmelix.ecowatt.common.ecoWattText
import fr.selmelix.ecowatt.ui.NoInternetView
import fr.selmelix.ecowatt.ui.theme.EcowattTheme

/**
 * The function extends RowScope so that weight(1f) is available, which makes every EcoWattButton
 * in one row take an equal share of the free width. For example, two buttons with an 8 dp spacer
 * each get half of what remains after the spacer.
 */
@Composable
fun RowScope.EcoWattButton(
    title: String,
    backgroundColor: Color,
    textColor: Color,
    onClick: () -> Unit
) {
    // Modifier order matters here. Clip comes before clickable and background, so the ripple and
    // the fill follow the rounded corners. The paddings come after, so they pad inside the
    // coloured area: 6 dp vertically, plus the theme corner radius on each side.
    Box(
        Modifier
            .weight(1f)
            .clip(RoundedCornerShape(EcowattTheme.dimensions.cornerRadius))
            .clickable { onClick() }
            .background(backgroundColor)
            .padding(0.dp, 6.dp)
            .padding(horizontal = EcowattTheme.dimensions.cornerRadius),
        contentAlignment = Alignment.Center
    ) {
        ecoWattText(
            stringText = title,
            color = textColor,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * goToNextPage is only called from a LaunchedEffect. It therefore runs when canContinue changes to
 * true, not on every recomposition.
 */
@Composable
fun Splash(
    viewModel: AppRequirementsViewModel,
    loadDataViewModel: LoadDataViewModel,
    goToNextPage: () -> Unit
) {
    // Each observeAsState turns a LiveData into Compose state, using the given initial value until
    // the LiveData emits. With the false defaults, no dialog shows and no navigation happens
    // before the view model publishes values, and AppRequirements() fills the dialog texts until
    // then.
    val requirements by viewModel.requirements.observeAsState(AppRequirements())
    val updateRecommended by viewModel.updateRecommended.observeAsState(false)
    val updateRequired by viewModel.updateRequired.observeAsState(false)
    val canContinue by viewModel.canContinue.observeAsState(false)
    val refreshed by loadDataViewModel.refreshed.observeAsState(false)
    val context = LocalContext.current

    // Once the data refresh has succeeded, the cached requirements are compared with the app's version.
    LaunchedEffect(refreshed) {
        // getPackageInfo with flags 0 reads the installed package's metadata. A null versionName
        // is replaced by an empty string, so checkRequirements always receives a non-null String.
        if (refreshed) viewModel.checkRequirements(
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        )
    }

    // This effect restarts only when canContinue changes. Navigation fires once the flag becomes
    // true, whether the view model set it or dismissing the optional prompt did.
    LaunchedEffect(canContinue) {
        if (canContinue) goToNextPage()
    }

    // This is the optional-update prompt. It passes both a dismiss label and a handler, so the
    // dismiss button, a back press and a tap outside the dialog all run the same onDismiss.
    if (updateRecommended)
        UpdateDialog(
            title = requirements.minRecoTitle,
            subtitle = requirements.minRecoContent,
            confirmText = requirements.txtBtnOk,
            dismissText = requirements.txtBtnNo,
            url = requirements.updateLnkAndroid,
            imageRes = R.drawable.ic_new_version,
            onDismiss = {
                // Hide both dialogs and move on to the next page
                viewModel.mutableUpdateRecommended.value = false
                viewModel.mutableUpdateRequired.value = false
                viewModel.mutableCanContinue.value = true
            }
        )

    // This is the mandatory-update prompt. Both dismissText and onDismiss are left null, so
    // UpdateDialog shows only the confirm button, and back presses or outside taps do nothing.
    // Nothing in this file clears updateRequired.
    if (updateRequired)
        UpdateDialog(
            title = requirements.minReqTitle,
            subtitle = requirements.minReqContent,
            confirmText = requirements.txtBtnOk,
            dismissText = null,
            url = requirements.updateLnkAndroid,
            imageRes = R.drawable.ic_upgrade_version
        )

    // The retry action of NoInternetView calls refreshData again on the same view model whose
    // refreshed flag keys the effect above.
    NoInternetView(loadDataViewModel) { loadDataViewModel.refreshData() }

    val height = EcowattTheme.dimensions.logoSize
    val width = EcowattTheme.dimensions.brandLogoSize

    val padding = EcowattTheme.dimensions.logoSize

    // The column stacks and vertically centres the app icon, a progress spinner and the brand
    // logo, with two spacers of height logoSize between them. It is composed whatever the dialog
    // flags are, so any dialog appears on top of it.
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Image(
            painterResource(id = R.drawable.ic_app),
            contentDescription = null,
            modifier = Modifier.width(height)
        )

        Spacer(modifier = Modifier.height(padding))

        CircularProgressIndicator(color = EcowattTheme.colors.primary)

        Spacer(modifier = Modifier.height(padding))

        Image(
            painterResource(id = R.drawable.logo_rte_only),
            contentDescription = null,
            modifier = Modifier.width(width)
        )
    }
}


/**
 * The presence of dismissText selects a one-button or two-button layout. The caller must pass
 * onDismiss whenever dismissText is non-null, because the dismiss button reads it with a non-null
 * assertion.
 */
@Composable
private fun UpdateDialog(
    title: String,
    subtitle: String,
    confirmText: String,
    dismissText: String? = null,
    url: String,
    imageRes: Int,
    onDismiss: (() -> Unit)? = null
) {
    val uriHandler = LocalUriHandler.current

    // Dialog calls onDismissRequest on a back press or an outside tap. When onDismiss is null, the
    // ?. call turns this into a no-op and the dialog stays visible.
    Dialog(onDismissRequest = { onDismiss?.invoke() }) {
        Column(
            modifier = Modifier
                .background(EcowattTheme.colors.background, RoundedCornerShape(EcowattTheme.dimensions.cornerRadius))
                .padding(top = EcowattTheme.dimensions.dialogTopPadding)
                .padding(horizontal = EcowattTheme.dimensions.spacing)
                .fillMaxWidth(0.9f)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                Image(
                    painterResource(id = imageRes),
                    contentDescription = null,
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                )
            }

            Spacer(modifier = Modifier.height(EcowattTheme.dimensions.spacing))

            ecoWattText(
                stringText = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = EcowattTheme.dimensions.spacing),
                color = Color.White,
                fontSize = EcowattTheme.fontSizes.title,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(EcowattTheme.dimensions.spacing))

            // The subtitle uses white at 80% alpha and the body font size, which sets it apart
            // from the full-white title above.
            ecoWattText(
                stringText = subtitle,
                modifier = Modifier.fillMaxWidth(),
                color = Color.White.copy(alpha = 0.8f),
                fontSize = EcowattTheme.fontSizes.body,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(EcowattTheme.dimensions.largeSpacing))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // When a dismiss label is given, the tinted dismiss button comes first, followed
                // by an 8 dp gap and then the confirm button. Both buttons have weight 1f, so they
                // split the remaining width equally.
                if (dismissText != null) {
                    EcoWattButton(
                        dismissText,
                        EcowattTheme.colors.primary.copy(alpha = 0.1F),
                        EcowattTheme.colors.primary,
                        onDismiss!!
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }

                // The confirm button opens url through the platform URI handler. It neither closes
                // the dialog nor changes any view model state.
                EcoWattButton(
                    confirmText,
                    EcowattTheme.colors.primary,
                    EcowattTheme.colors.onPrimary
                ) { uriHandler.openUri(url) }
            }

            Spacer(modifier = Modifier.height(EcowattTheme.dimensions.largeSpacing))
        }
    }
}

/**
 * This previews the mandatory mode: it passes no dismissText or onDismiss, so only the confirm
 * button is drawn.
 */
@Preview(backgroundColor = 0xFFFFFFFF, showBackground = true)
@Composable
fun PopupPreviewUpdate() {
    EcowattTheme {
        val minLimitRequiredContent = "A newer version of the client is required. Please update the application before continue."
        val minLimitRequiredTitle = "Update Required"
        val ok = "Ok"
        val upgradeUrl =
            "https://play.google.com/store/apps/details?id=com.example.ecowatt"

        UpdateDialog(
            title = minLimitRequiredTitle,
            subtitle = minLimitRequiredContent,
            confirmText = ok,
            url = upgradeUrl,
            imageRes = R.drawable.ic_upgrade_version
        )
    }
}

/**
 * This previews the optional mode. onDismiss is an empty lambda because the dismiss button asserts
 * that its handler is non-null.
 */
@Preview(backgroundColor = 0xFFFFFFFF, showBackground = true)
@Composable
fun PopupPreviewUpgrade() {
    EcowattTheme {
        val minLimitRecommandedContent = "A newer version of the client is available. Please upgrade."
        val minLimitRecommandedTitle = "Update Available"
        val ok = "Upgrade"
        val no = "NotNow"
        val upgradeUrl =
            "https://play.google.com/store/apps/details?id=com.example.ecowatt"

        UpdateDialog(
            title = minLimitRecommandedTitle,
            subtitle = minLimitRecommandedContent,
            confirmText = ok,
            dismissText = no,
            onDismiss = {},
            url = upgradeUrl,
            imageRes = R.drawable.ic_new_version
        )
    }
}
