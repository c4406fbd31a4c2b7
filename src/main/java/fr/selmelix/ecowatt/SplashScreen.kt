package fr.selmelix.ecowatt

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.preference.PreferenceManager
import fr.selmelix.ecowatt.common.AppRequirementsViewModelFactory
import fr.selmelix.ecowatt.common.LoadDataViewModel
import fr.selmelix.ecowatt.common.LoadDataViewModelFactory
import fr.selmelix.ecowatt.nav.Action
import fr.selmelix.ecowatt.ui.splash.AppRequirementsViewModel
import fr.selmelix.ecowatt.ui.splash.Splash

/**
 * The view models belong to the activity, so the data refresh goes on after the splash is left.
 * Goes on to the tutorial when flag (first launch) is set, else home.
 */
@Composable
fun SplashScreen(letterSpacing: TextUnit, primaryColor: Color, activity: MainActivity, flag: Boolean, action: Action) {
    val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
    Splash(
        viewModel<AppRequirementsViewModel>(activity, factory = AppRequirementsViewModelFactory(prefs)),
        viewModel<LoadDataViewModel>(activity, factory = LoadDataViewModelFactory(prefs, activity.application)),
        if (flag) action.tutorial else action.home
    )
}
