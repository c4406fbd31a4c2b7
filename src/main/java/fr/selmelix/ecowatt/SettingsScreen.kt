/*
 * Opens the settings screen with the app's version name, and wires each of its links to a
 * navigation action of Action.
 */
package fr.selmelix.ecowatt

import androidx.compose.runtime.Composable
import fr.selmelix.ecowatt.nav.Action

@Composable
fun SettingsScreen(activity: MainActivity, action: Action) {
    // versionName can be null, in which case an empty string is shown.
    fr.selmelix.ecowatt.ui.settings.SettingsScreen(
        appVersion = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName ?: "",
        back = { activity.onBackPressedDispatcher.onBackPressed() },
        tutorial = action.tutorial,
        notification = action.notification,
        faq = action.faq,
        ecoGeste = action.ecoGesteSettings,
        goToMention = action.mention
    )
}
