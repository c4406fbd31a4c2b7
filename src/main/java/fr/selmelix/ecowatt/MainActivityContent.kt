/*
 * Builds the activity's Compose content and wires it back to the activity. It gets the view
 * models, some through factories built on the shared preferences, and hands three of them to the
 * activity. It then colours the system bars and, when asked and on Android 13 or later, requests
 * permission to post notifications. It picks a start screen from the launch intent and shows
 * AppNavHost inside the theme. Last, it releases the splash screen and lets the activity navigate
 * once the nav graph is in place.
 */
package fr.selmelix.ecowatt

import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.em
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import fr.selmelix.ecowatt.business.DataViewModel
import fr.selmelix.ecowatt.common.DataViewModelFactory
import fr.selmelix.ecowatt.common.HomeViewModelFactory
import fr.selmelix.ecowatt.common.NotificationViewModelFactory
import fr.selmelix.ecowatt.nav.Action
import fr.selmelix.ecowatt.ui.ecoGeste.EcoGesteViewModel
import fr.selmelix.ecowatt.ui.faq.FAQViewModel
import fr.selmelix.ecowatt.ui.home.HomeViewModel
import fr.selmelix.ecowatt.ui.notification.NotificationViewModel
import fr.selmelix.ecowatt.ui.theme.EcowattTheme
import kotlinx.coroutines.flow.first

internal class MainActivityContent(
  val activity: MainActivity,
  val prefs: SharedPreferences,
  val requestNotificationPermission: Boolean,
  val contentFlag: Boolean,
) {
  @Composable
  operator fun invoke() {
    // viewModel() returns the same instance for the same store owner across recompositions, so
    // assigning it to the activity again on each pass keeps pointing at one object.
    val homeViewModel = viewModel<HomeViewModel>(factory = HomeViewModelFactory(prefs))
    activity.homeViewModel = homeViewModel
    val dataViewModel = viewModel<DataViewModel>(factory = DataViewModelFactory(prefs))
    activity.dataViewModel = dataViewModel
    val ecoGesteViewModel = viewModel<EcoGesteViewModel>()
    activity.ecoGesteViewModel = ecoGesteViewModel
    val faqViewModel = viewModel<FAQViewModel>()
    val notificationViewModel = viewModel<NotificationViewModel>(factory = NotificationViewModelFactory(prefs))
    val navController = rememberNavController()
    // Keyed on navController, so Action is rebuilt only if the controller instance changes.
    val action = remember(navController) { Action(navController) }
    val systemUiController = rememberSystemUiController()
    // darkIcons is false only in night mode. As an effect key, it makes the bar colour apply again
    // when the theme switches.
    val darkIcons =
      (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES
    val primaryColor = EcowattTheme.colors.primary
    val letterSpacing = 0.26.em
    val backgroundColor = EcowattTheme.colors.background
    // Runs again only when the controller or darkIcons changes; onDispose is empty because nothing
    // needs undoing.
    DisposableEffect(systemUiController, darkIcons) {
      systemUiController.setSystemBarsColor(color = backgroundColor)
      onDispose {}
    }
    // The grant result goes to the activity together with prefs.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
      activity.onNotificationPermissionResult(prefs, isGranted)
    }
    // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). LaunchedEffect(Unit)
    // asks once when it enters composition, not on every recomposition.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && requestNotificationPermission) {
      LaunchedEffect(Unit) {
        launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
      }
    }
    // A deep link picks the first screen; a normal launch starts on the splash screen.
    val startDest = if (activity.intent.action == Intent.ACTION_VIEW) {
      // A null data gives the string "null", which matches nothing and leads to "home".
      val uri = activity.intent.data.toString()
      // The first match wins and matching is case-sensitive. For example, a URI holding both
      // "ecogeste" and "settings" opens EcoGesteSettings.
      when {
        uri.contains("ecogeste") -> "EcoGesteSettings"
        uri.contains("settings") -> "Settings"
        uri.contains("faq") -> "FAQ"
        uri.contains("notification") -> "Notification"
        uri.contains("mention") -> "Mention"
        uri.contains("Tutorial") -> "Tutorial"
        else -> "home"
      }
    } else {
      "Splash"
    }
    EcowattTheme {
      AppNavHost(
        navController,
        startDest,
        letterSpacing,
        primaryColor,
        activity,
        contentFlag,
        action,
        prefs,
        faqViewModel,
        notificationViewModel,
      )
    }
    // Set on every composition pass, so the splash screen is released once content has been
    // composed.
    activity.keepSplashScreen = false
    LaunchedEffect(Unit) {
      // The nav host sits in the Scaffold's subcomposition: its graph is set once it shows a screen.
      navController.currentBackStackEntryFlow.first()
      // first() suspends until the first back stack entry is emitted, so handleNavigation runs
      // only once a graph exists.
      activity.handleNavigation(action)
    }
  }
}
