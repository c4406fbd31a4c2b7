/*
 * Builds the settings screen in Compose: a close button, the app's name and tagline, a scrollable
 * list of four navigation entries and a footer of partner logos, version label and legal-notices
 * link. SettingsScreen receives every navigation action as a callback and routes each one to a
 * list entry or to BottomSheet, which gets the version string and goToMention. BottomSheet has no
 * root container, so its rows and spacers stack inside SettingsScreen's Column below the weighted
 * list. All sizes and font sizes come from EcowattTheme dimens and typography, so several
 * unrelated elements move together when one theme value changes.
 */
package fr.selmelix.ecowatt.ui.settings

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rte.ecowatt.R
import fr.selmelix.ecowatt.ui.theme.EcowattTheme

// Emitted straight into the caller's layout: partner logos, app version and the legal notices link.
@Composable
fun BottomSheet(
    appVersion: String,
    onMentionClick: () -> Unit,
) {
    // The context is read here, during composition, because the clickable lambdas below are not
    // composable and cannot read LocalContext themselves.
    val context = LocalContext.current
    val logoSize = EcowattTheme.dimens.logoSize
    val bottomSpacing = EcowattTheme.dimens.spacing
    val spacing = EcowattTheme.dimens.sectionSpacing
    val fontSize = EcowattTheme.typography.labelSize
    val horizontalPadding = EcowattTheme.dimens.iconPadding
    val verticalPadding = EcowattTheme.dimens.verticalPadding
    // Reuses the spacing dimen, so changing it alters these corner radii and the bottom spacer
    // together.
    val cornerRadius = EcowattTheme.dimens.spacing

    // The Row does not fill the width, so Center has no spare room to distribute; where the logos
    // sit horizontally depends on the caller's alignment, which is Start in SettingsScreen.
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_rte),
            contentDescription = null,
            modifier = Modifier
                .height(logoSize)
                .clickable {
                    // ACTION_VIEW with an https Uri lets the system pick an activity, usually a
                    // browser, to open the partner site.
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("https://www.grid-operator.example/")
                    context.startActivity(intent)
                },
        )

        Image(
            painter = painterResource(id = R.drawable.ic_ademe),
            contentDescription = null,
            modifier =
                Modifier
                    .height(logoSize)
                    .clickable {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse("https://www.ademe.fr/")
                        context.startActivity(intent)
                    },
        )
    }

    Spacer(modifier = Modifier.height(spacing))

    // SpaceEvenly splits the leftover width into equal gaps around the two pills and the fixed
    // spacer between them.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            modifier =
                Modifier
                    .clip(RoundedCornerShape(cornerRadius))
                    .background(EcowattTheme.colors.onSurface.copy(alpha = .05f)),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = "Version $appVersion",
                modifier = Modifier.padding(horizontal = horizontalPadding, vertical = verticalPadding),
                color = EcowattTheme.colors.onSurface.copy(alpha = .5f),
                fontSize = fontSize,
                fontWeight = FontWeight.Bold,
            )
        }

        // Keeps at least 6dp between the pills when the width leaves no spare room for
        // SpaceEvenly.
        Spacer(modifier = Modifier.width(6.dp))

        // Only this pill is clickable; the click goes straight to onMentionClick, which
        // SettingsScreen wires to goToMention.
        Box(
            modifier =
                Modifier
                    .clip(RoundedCornerShape(cornerRadius))
                    .background(EcowattTheme.colors.onSurface.copy(alpha = .05f))
                    .clickable { onMentionClick() },
            contentAlignment = Alignment.TopStart,
        ) {
            // Limited to one ellipsized line so a narrow screen cannot wrap the label and make
            // this pill taller than the version pill.
            Text(
                text = "Voir les mentions légales",
                modifier = Modifier.padding(horizontal = horizontalPadding, vertical = verticalPadding),
                color = EcowattTheme.colors.onSurface.copy(alpha = .5f),
                fontSize = fontSize,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }

    Spacer(modifier = Modifier.height(bottomSpacing))
}

/**
 * Every parameter except appVersion is a navigation callback; the screen only calls them and holds
 * no navigation state itself.
 */
@Composable
fun SettingsScreen(
    appVersion: String,
    back: () -> Unit,
    tutorial: () -> Unit,
    notification: () -> Unit,
    faq: () -> Unit,
    ecoGeste: () -> Unit,
    goToMention: () -> Unit,
) {
    val topPadding = EcowattTheme.dimens.spacing
    val horizontalPadding = EcowattTheme.dimens.horizontalPadding
    val iconPadding = EcowattTheme.dimens.iconPadding
    val sectionSpacing = EcowattTheme.dimens.sectionSpacing
    val itemHeight = EcowattTheme.dimens.itemHeight
    val spacing = EcowattTheme.dimens.spacing

    val appLogoSize = EcowattTheme.dimens.itemHeight
    val appIconCornerRadius = EcowattTheme.dimens.iconPadding

    val titleFontSize = EcowattTheme.typography.title
    val bodyFontSize = EcowattTheme.typography.body
    val lineHeight = EcowattTheme.typography.lineHeight
    // Fixed in sp rather than taken from the theme, so it does not follow typography changes.
    val letterSpacing = 0.21.sp

    // Background is applied before padding, so the background colour also covers the padded
    // margins.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(EcowattTheme.colors.background)
                .padding(top = topPadding)
                .padding(horizontal = horizontalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = "Quitter",
                modifier =
                    Modifier
                        .clickable {
                            // Because clickable comes before padding, the iconPadding area is part
                            // of the touch target around the close icon.
                            back()
                        }.padding(iconPadding),
            )
        }

        // Padding on a zero-size Spacer applies to all sides, so it is 2 × sectionSpacing tall;
        // with a 16dp sectionSpacing the gap is 32dp.
        Spacer(modifier = Modifier.padding(sectionSpacing))

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The logo height reuses itemHeight and its corner radius reuses iconPadding, so it
            // tracks those list and icon dimens.
            Image(
                painter = painterResource(id = R.drawable.ic_app),
                contentDescription = "Icone de l'application",
                modifier =
                    Modifier
                        .clip(RoundedCornerShape(appIconCornerRadius))
                        .height(appLogoSize),
            )

            Spacer(modifier = Modifier.width(spacing))

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "EcoWatt",
                    color = EcowattTheme.colors.onSurface,
                    fontSize = titleFontSize,
                    fontWeight = FontWeight.Bold,
                )

                Text(
                    text = "La météo de l’électricité pour consommer au meilleur moment et réduire les risques de coupure.",
                    color = EcowattTheme.colors.onSurface.copy(alpha = .5f),
                    fontSize = bodyFontSize,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = letterSpacing,
                    lineHeight = lineHeight,
                )
            }
        }

        Spacer(modifier = Modifier.padding(sectionSpacing))

        // remember has no keys, so the list and the callbacks captured in it are fixed at first
        // composition; lambdas passed on later recompositions are not used by these entries.
        val allSettings =
            remember {
                listOf(
                    Settings(
                        iconRes = R.drawable.ic_feuille,
                        label = "Les éco-gestes",
                        onClick = ecoGeste,
                    ),
                    Settings(
                        iconRes = R.drawable.ic_info,
                        label = "Foire aux questions",
                        onClick = faq,
                    ),
                    Settings(
                        iconRes = R.drawable.ic_thunder,
                        label = "Fonctionnement d'EcoWatt",
                        onClick = tutorial,
                    ),
                    Settings(
                        iconRes = R.drawable.ic_notification,
                        label = "Réglages des notifications",
                        onClick = notification,
                    ),
                )
            }

        // weight(1f) gives the list whatever height the header and footer leave, so the list
        // scrolls and BottomSheet stays at the bottom of the Column.
        LazyColumn(modifier = Modifier.weight(1f)) {
            // itemsIndexed supplies the position needed for the divider check below.
            itemsIndexed(allSettings) { index, settings ->
                Row(
                    modifier =
                        Modifier
                            .height(itemHeight)
                            .clickable { settings.onClick() },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(id = settings.iconRes),
                        contentDescription = null,
                    )

                    Spacer(modifier = Modifier.width(spacing))

                    Text(
                        text = settings.label,
                        fontSize = bodyFontSize,
                        fontWeight = FontWeight.Bold,
                    )

                    // The weighted spacer takes the remaining row width, which makes the Row span
                    // the item width and pushes the chevron to the right edge.
                    Spacer(modifier = Modifier.weight(1f))

                    Image(
                        painter = painterResource(id = R.drawable.ic_chevron_right),
                        contentDescription = null,
                    )
                }

                // No divider after the last entry
                if (index < allSettings.lastIndex) {
                    // With four entries lastIndex is 3, so dividers appear after indices 0, 1 and
                    // 2, which gives three dividers.
                    Divider(
                        thickness = 1.dp,
                        color = EcowattTheme.colors.onSurface.copy(alpha = .15f),
                    )
                }
            }
        }

        // Called last inside the Column, so the footer's rows and spacers follow the weighted list
        // rather than scrolling with it.
        BottomSheet(appVersion, goToMention)
    }
}
