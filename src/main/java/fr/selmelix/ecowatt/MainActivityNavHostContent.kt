/*
 * Builds the app's Compose navigation graph by mapping each string route to a screen and to the
 * slide animations used when it is entered, left, popped back to or popped away. The constructor
 * gathers everything the screens need: the controller, the start route, styling, the activity, the
 * view models, the preferences and the Action object. invoke hands these values to NavHost. Inner
 * screens go back by calling the activity's back-press dispatcher rather than the controller, so
 * they use the same back handling as the system back button.
 */
package fr.selmelix.ecowatt

import android.content.SharedPreferences
import androidx.compose.animation.AnimatedContentTransitionScope.SlideDirection
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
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
import fr.selmelix.ecowatt.ui.notification.NotificationScreen

/**
 * Holds the dependencies of the graph so the caller can build it once and call it like a
 * composable function. The opt-in is there because the animated transition APIs are experimental.
 * flag reaches only SplashScreen, and preferences reaches only TutorialScreen.
 */
@OptIn(ExperimentalAnimationApi::class)
class MainActivityNavHostContent(
    private val navController: NavHostController,
    private val startDestination: String,
    private val letterSpacing: TextUnit,
    private val primaryColor: Color,
    private val activity: MainActivity,
    private val flag: Boolean,
    private val action: Action,
    private val preferences: SharedPreferences,
    private val faqModel: FAQViewModel,
    private val notificationModel: NotificationViewModel,
){
    /**
     * Declared as operator invoke so an instance is called directly, as content(padding).
     * startDestination must equal one of the route strings declared below. Routes are matched
     * case-sensitively, so "home" is lowercase while the other routes start with a capital letter.
     */
    @Composable
    operator fun invoke(values: PaddingValues) {
        // Slide directions: most routes use Left going forward and Right going back. "home" uses
        // exit Right even going forward, "EcoGeste" uses Up and Down, and "Settings" has its own
        // set of animations.
        NavHost(
            navController = navController,
            startDestination = startDestination,
            builder = {
                composable(
                    "Splash",
                    enterTransition = enterTransition(SlideDirection.Left),
                    exitTransition = exitTransition(SlideDirection.Left),
                    popEnterTransition = enterTransition(SlideDirection.Right),
                    popExitTransition = exitTransition(SlideDirection.Right)
                ) {
                    // The splash and tutorial screens get the same letter spacing and colour.
                    SplashScreen(
                        letterSpacing,
                        primaryColor,
                        activity,
                        flag,
                        action
                    )
                }
                composable(
                    "Tutorial",
                    enterTransition = enterTransition(SlideDirection.Left),
                    exitTransition = exitTransition(SlideDirection.Left),
                    popEnterTransition = enterTransition(SlideDirection.Right),
                    popExitTransition = exitTransition(SlideDirection.Right)
                ) { TutorialScreen(letterSpacing, primaryColor, preferences, action) }
                composable(
                    route = "home",
                    enterTransition = enterTransition(SlideDirection.Left),
                    exitTransition = exitTransition(SlideDirection.Right),
                    popEnterTransition = enterTransition(SlideDirection.Left),
                    popExitTransition = exitTransition(SlideDirection.Right)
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
                    enterTransition = enterTransition(SlideDirection.Left),
                    exitTransition = exitTransition(SlideDirection.Left),
                    popEnterTransition = enterTransition(SlideDirection.Right),
                    popExitTransition = exitTransition(SlideDirection.Right)
                ) {
                    // This route shows the same screen as "EcoGeste" with the same arguments
                    // except the fifth, which is false here and true there. The two routes also
                    // differ in their slide directions. faqModel is the same instance given to the
                    // FAQ routes, so any state it holds is shared across all of them.
                    EcoGesteScreen(
                        { activity.onBackPressedDispatcher.onBackPressed() }, activity.ecoGesteViewModel,
                        activity.dataViewModel, faqModel, false, action.faqDetail
                    )
                }
                composable(
                    "EcoGeste",
                    enterTransition = enterTransition(SlideDirection.Up),
                    exitTransition = exitTransition(SlideDirection.Up),
                    popEnterTransition = enterTransition(SlideDirection.Down),
                    popExitTransition = exitTransition(SlideDirection.Down)
                ) {
                    // Passes true as the fifth argument, and this is the only route that slides
                    // vertically: it enters upward and leaves downward when popped.
                    EcoGesteScreen(
                        { activity.onBackPressedDispatcher.onBackPressed() }, activity.ecoGesteViewModel,
                        activity.dataViewModel, faqModel, true, action.faqDetail
                    )
                }
                composable(
                    "Notification",
                    enterTransition = enterTransition(SlideDirection.Left),
                    exitTransition = exitTransition(SlideDirection.Left),
                    popEnterTransition = enterTransition(SlideDirection.Right),
                    popExitTransition = exitTransition(SlideDirection.Right)
                ) {
                    // The third argument is an empty lambda, so that callback has no effect from
                    // this route.
                    NotificationScreen({ activity.onBackPressedDispatcher.onBackPressed() }, notificationModel, {})
                }
                composable(
                    "Mention",
                    enterTransition = enterTransition(SlideDirection.Left),
                    exitTransition = exitTransition(SlideDirection.Left),
                    popEnterTransition = enterTransition(SlideDirection.Right),
                    popExitTransition = exitTransition(SlideDirection.Right)
                ) {
                    // Receives activity.dataViewModel, the same instance that the EcoGeste and FAQ
                    // screens get.
                    Mention({ activity.onBackPressedDispatcher.onBackPressed() }, activity.dataViewModel)
                }
                composable(
                    "FAQ",
                    enterTransition = enterTransition(SlideDirection.Left),
                    exitTransition = exitTransition(SlideDirection.Left),
                    popEnterTransition = enterTransition(SlideDirection.Right),
                    popExitTransition = exitTransition(SlideDirection.Right)
                ) {
                    // Gets the same action.faqDetail callback as both EcoGeste routes, together
                    // with the shared faqModel and dataViewModel.
                    FAQList(
                        { activity.onBackPressedDispatcher.onBackPressed() },
                        action.faqDetail,
                        faqModel,
                        activity.dataViewModel
                    )
                }
                composable(
                    "FAQDetail",
                    enterTransition = enterTransition(SlideDirection.Left),
                    exitTransition = exitTransition(SlideDirection.Left),
                    popEnterTransition = enterTransition(SlideDirection.Right),
                    popExitTransition = exitTransition(SlideDirection.Right)
                ) {
                    // The "FAQDetail" route declares no arguments, and the screen gets only
                    // faqModel and activity. Whatever detail it shows must therefore come from
                    // state already held in the shared faqModel.
                    FAQDetailScreen(
                        faqModel,
                        activity
                    )
                }
            }
        )
    }

}
