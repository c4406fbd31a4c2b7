package fr.selmelix.ecowatt

import android.content.SharedPreferences
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import fr.selmelix.ecowatt.nav.Action
import fr.selmelix.ecowatt.ui.tutorial.TutorialPager

/**
 * Leaving the tutorial clears SHOW_TUTO, so it is not shown at the next start, and goes home.
 */
@Composable
fun TutorialScreen(letterSpacing: TextUnit, primaryColor: Color, preferences: SharedPreferences, action: Action) {
    TutorialPager {
        preferences.edit().putBoolean("SHOW_TUTO", false).apply()
        action.home()
    }
}
