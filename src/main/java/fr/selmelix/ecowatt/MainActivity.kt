/*
 * Hosts the Compose UI and rebuilds it whenever a new intent arrives. onCreate passes the default
 * preferences and their permission and tutorial flags to MainActivityContent, whose result runs
 * inside a key tied to an intent counter. onNewIntent stores the intent and bumps that counter.
 * Permission results and navigation actions go to helper functions that receive this activity.
 */
package fr.selmelix.ecowatt

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.preference.PreferenceManager
import fr.selmelix.ecowatt.business.DataViewModel
import fr.selmelix.ecowatt.nav.Action
import fr.selmelix.ecowatt.ui.ecoGeste.EcoGesteViewModel
import fr.selmelix.ecowatt.ui.home.HomeViewModel

class MainActivity : ComponentActivity() {
    lateinit var homeViewModel: HomeViewModel
    lateinit var dataViewModel: DataViewModel
    lateinit var ecoGesteViewModel: EcoGesteViewModel
    var keepSplashScreen = true

    // Counts the intents received while running; a new one rebuilds the content from it.
    private var intents by mutableIntStateOf(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default preferences are the ones the widgets read too.
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        setContent {
            // A new key value discards everything remembered below it, so the content starts
            // fresh.
            key(intents) {
                MainActivityContent(
                    this, prefs, prefs.getBoolean("SHOW_PERMS", true), prefs.getBoolean("SHOW_TUTO", true)
                )()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stored before the counter changes, so getIntent during the rebuild returns this intent
        // and not the launching one.
        setIntent(intent)
        intents++
    }

    /**
     * Builds a new callback on each call, so it keeps no state between permission results.
     */
    fun onNotificationPermissionResult(prefs: SharedPreferences, isGranted: Boolean) =
        MainActivityPermissionCallback(this, prefs)(isGranted)

    suspend fun handleNavigation(action: Action) = openEcoGesteFromIntent(this, action)
}
