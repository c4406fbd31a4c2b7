/*
 * Draws a full-width, surface-colored block that holds a rounded pill with two tabs, index 0 and
 * index 1. Each tab's icon and selected flag are read from selectedTab. Tapping a tab writes its
 * index into viewModel.mutableModeSelected, so the highlight moves only if selectedTab reflects
 * that value.
 */
package fr.selmelix.ecowatt.ui.ecoGeste

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.rte.ecowatt.R
import fr.selmelix.ecowatt.ui.theme.EcowattTheme

@Composable
internal fun LazyItemScope.EcoGesteStickyHeader(
    selectedTab: State<Int>,
    viewModel: EcoGesteViewModel,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(EcowattTheme.colors.surface),
    ) {
        Spacer(modifier = Modifier.height(EcowattTheme.dimens.spacingLarge))
        // Modifier order matters here. The first padding insets the pill from the screen edges,
        // the background then paints the rounded pill, and the last padding adds space inside it.
        Row(
            modifier = Modifier
                .padding(horizontal = EcowattTheme.dimens.screenPadding)
                .background(
                    Color(50, 48, 71),
                    shape = RoundedCornerShape(EcowattTheme.dimens.radius)
                )
                .padding(horizontal = EcowattTheme.dimens.spacingExtraSmall),
        ) {
            // The arguments are icon, label, selected flag and click action. The icon variant is
            // chosen by the same test as the flag.
            Button(
                if (selectedTab.value == 0)
                    R.drawable.ic_home_selected else R.drawable.ic_home,
                "À la maison", selectedTab.value == 0,
                { viewModel.mutableModeSelected.value = 0 })
            Spacer(modifier = Modifier.width(EcowattTheme.dimens.radius))
            Button(
                if (selectedTab.value == 1)
                    R.drawable.ic_work_selected else R.drawable.ic_work,
                "Au travail", selectedTab.value == 1,
                { viewModel.mutableModeSelected.value = 1 })
        }
        Spacer(modifier = Modifier.height(EcowattTheme.dimens.spacingSmall))
    }
}
