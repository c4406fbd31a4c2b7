package fr.selmelix.ecowatt

import fr.selmelix.ecowatt.nav.Action

/**
 * Only an intent action of exactly "OPEN_ECOGESTE" opens the screen. A null or different action
 * does nothing.
 */
suspend fun openEcoGesteFromIntent(activity: MainActivity, action: Action) {
    // open ecogeste when the intent asks for it
    if (activity.intent.action == "OPEN_ECOGESTE") {
        action.ecoGeste()
    }
}
