package fr.selmelix.ecowatt

import androidx.compose.runtime.Composable
import fr.selmelix.ecowatt.nav.Action

/**
 * A widget day tap carries the extra "redirect" ending in "dayN_top": home opens on page N.
 */
@Composable
fun HomeScreen(activity: MainActivity, action: Action) {
    val redirect = activity.intent.getStringExtra("redirect") ?: ""
    fr.selmelix.ecowatt.ui.home.HomeScreen(
        openDrawer = action.settings,
        viewModel = activity.homeViewModel,
        dataViewModel = activity.dataViewModel,
        pageNumber = Regex("day(\\d)_top$").find(redirect)?.groupValues?.get(1)?.toInt() ?: 0,
        openEcoGestes = { action.ecoGeste() }
    )
}
