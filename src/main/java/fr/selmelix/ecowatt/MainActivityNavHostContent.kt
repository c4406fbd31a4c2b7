package fr.selmelix.ecowatt

import android.content.SharedPreferences
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import fr.selmelix.ecowatt.nav.Action
import fr.selmelix.ecowatt.nav.enterTransition
import fr.selmelix.ecowatt.nav.enterTransitionSettingsAnimation
import fr.selmelix.ecowatt.nav.exitTransition
import fr.selmelix.ecowatt.nav.exitTransitionSettingsAnimation
import fr.selmelix.ecowatt.nav.popEnterTransitionSettingsAnimation
import fr.selmelix.ecowatt.nav.popExitTransitionSettingsAnimation
import fr.selmelix.ecowatt.ui.ecoGeste.EcoGesteScreen
import fr.selmelix.ecowatt.ui.faq.FAQList
import fr.selmelix.ecowatt.ui.faq.FAQViewModel
import fr.selmelix.ecowatt.ui.mention.Mention
import fr.selmelix.ecowatt.ui.notification.NotificationViewModel
import fr.selmelix.ecowatt.ui.notification.notificationScreen

/**
 * Each route string below is a navigation key, so callers must pass it exactly as written, case
 * included: "home" is lower-case and the others are capitalised. startDestination must be one of
 * these strings.
 */
@OptIn(ExperimentalAnimationApi::class)
class MainActivityNavHostContent(
    private val navController: NavHostController,
    private val startDestination: String,
    private val firstColor: Long,
    private val secondColor: Long,
    private val activity: MainActivity,
    private val flag: Boolean,
    private val action: Action,
    private val preferences: SharedPreferences,
    private val faqModel: FAQViewModel,
    private val notificationModel: NotificationViewModel,
){
    /**
     * The padding passed in is not applied to NavHost or to any screen.
     */
    @Composable
    operator fun invoke(values: PaddingValues) {
        // Transition indices: most routes use 0 going forward and 1 going back. "home" uses exit 1
        // even going forward, "EcoGeste" uses 2 and 3, and "Settings" has its own set of
        // animations.
        NavHost(
            navController = navController,
            startDestination = startDestination,
            builder = {
                composable(
                    "Splash",
                    enterTransition = enterTransition(0),
                    exitTransition = exitTransition(0),
                    popEnterTransition = enterTransition(1),
                    popExitTransition = exitTransition(1)
                ) {
                    // The splash and tutorial screens get the same two colours, so both show the
                    // same pair.
                    SplashScreen(
                        firstColor,
                        secondColor,
                        activity,
                        flag,
                        action
                    )
                }
                composable(
                    "Tutorial",
                    enterTransition = enterTransition(0),
                    exitTransition = exitTransition(0),
                    popEnterTransition = enterTransition(1),
                    popExitTransition = exitTransition(1)
                ) { TutorialScreen(firstColor, secondColor, preferences, action) }
                composable(
                    route = "home",
                    enterTransition = enterTransition(0),
                    exitTransition = exitTransition(1),
                    popEnterTransition = enterTransition(0),
                    popExitTransition = exitTransition(1)
                ) { HomeScreen(activity, action) }
                composable(
                    "Settings",
                    enterTransition = enterTransitionSettingsAnimation(),
                    exitTransition = exitTransitionSettingsAnimation(),
                    popEnterTransition = popEnterTransitionSettingsAnimation(),
                    popExitTransition = popExitTransitionSettingsAnimation()
                ) { SettingsScreen(activity, action) }
                composable(
                    "EcoGesteSettings",
                    enterTransition = enterTransition(0),
                    exitTransition = exitTransition(0),
                    popEnterTransition = enterTransition(1),
                    popExitTransition = exitTransition(1)
                ) {
                    // This is the same screen as the "EcoGeste" route. It differs only in passing
                    // false here instead of true, and in its transitions.
                    EcoGesteScreen(
                        { activity.onBackPressedDispatcher.onBackPressed() }, activity.ecoGesteViewModel,
                        activity.dataViewModel, faqModel, false, action.faqDetail
                    )
                }
                composable(
                    "EcoGeste",
                    enterTransition = enterTransition(2),
                    exitTransition = exitTransition(2),
                    popEnterTransition = enterTransition(3),
                    popExitTransition = exitTransition(3)
                ) {
                    // The back lambdas in these routes go through the activity's back dispatcher
                    // instead of popping navController, so any registered back callbacks still
                    // run.
                    EcoGesteScreen(
                        { activity.onBackPressedDispatcher.onBackPressed() }, activity.ecoGesteViewModel,
                        activity.dataViewModel, faqModel, true, action.faqDetail
                    )
                }
                composable(
                    "Notification",
                    enterTransition = enterTransition(0),
                    exitTransition = exitTransition(0),
                    popEnterTransition = enterTransition(1),
                    popExitTransition = exitTransition(1)
                ) {
                    notificationScreen({ activity.onBackPressedDispatcher.onBackPressed() }, notificationModel, {})
                }
                composable(
                    "Mention",
                    enterTransition = enterTransition(0),
                    exitTransition = exitTransition(0),
                    popEnterTransition = enterTransition(1),
                    popExitTransition = exitTransition(1)
                ) {
                    Mention({ activity.onBackPressedDispatcher.onBackPressed() }, activity.dataViewModel)
                }
                composable(
                    "FAQ",
                    enterTransition = enterTransition(0),
                    exitTransition = exitTransition(0),
                    popEnterTransition = enterTransition(1),
                    popExitTransition = exitTransition(1)
                ) {
                    FAQList(
                        { activity.onBackPressedDispatcher.onBackPressed() },
                        action.faqDetail,
                        faqModel,
                        activity.dataViewModel
                    )
                }
                composable(
                    "FAQDetail",
                    enterTransition = enterTransition(0),
                    exitTransition = exitTransition(0),
                    popEnterTransition = enterTransition(1),
                    popExitTransition = exitTransition(1)
                ) {
                    // This receives the same faqModel instance as FAQList and both EcoGeste
                    // routes, so all of them share one FAQ model state.
                    FAQDetailScreen(
                        faqModel,
                        activity
                    )
                }
            }
        )
    }

}
