/*
 * Passes every argument to MainActivityNavHostContent and runs the composable it returns with zero
 * padding on every side.
 */
package fr.selmelix.ecowatt

import android.content.SharedPreferences
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import fr.selmelix.ecowatt.nav.Action
import fr.selmelix.ecowatt.ui.faq.FAQViewModel
import fr.selmelix.ecowatt.ui.notification.NotificationViewModel

@Composable
fun AppNavHost(
    navController: NavHostController,
    startDestination: String,
    letterSpacing: TextUnit,
    primaryColor: Color,
    activity: MainActivity,
    flag: Boolean,
    action: Action,
    preferences: SharedPreferences,
    faqModel: FAQViewModel,
    notificationModel: NotificationViewModel,
) {
    // Arguments go by position, so they must stay in the order of MainActivityNavHostContent's
    // parameters; the second call runs the returned content with PaddingValues(0.dp).
    MainActivityNavHostContent(
        navController, startDestination, letterSpacing, primaryColor, activity, flag, action, preferences,
        faqModel, notificationModel
    )(PaddingValues(0.dp))
}
