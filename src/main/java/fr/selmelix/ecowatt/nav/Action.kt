/*
 * Wraps a NavHostController in one navigation lambda per screen, so screens can take them as plain
 * callbacks. Each lambda first compares the current route with its target and does nothing when
 * already there, so repeated taps do not stack copies of a screen. Only the home and tutorial
 * lambdas also pop entries.
 */
package fr.selmelix.ecowatt.nav

import androidx.navigation.NavHostController
import androidx.navigation.navOptions

class Action(navController: NavHostController) {

    /** Navigate to home screen. */
    val home: () -> Unit = {

        if (!navController.currentDestination?.route.equals("home", false)) {
            // Home is matched and navigated by the literal "home", compared case-sensitively
            // because ignoreCase is false.
            navController.navigate("home", navOptions {
                // Remove the splash or tutorial screen from the back stack
                if (navController.currentDestination?.route == Destination.Splash) {
                    // Leaving the splash screen pops it inclusively. From any other screen, the
                    // tutorial entry and everything above it are popped, if the tutorial is on the
                    // stack.
                    popUpTo(Destination.Splash) { inclusive = true }
                } else {
                    popUpTo(Destination.Tutorial) { inclusive = true }
                }
            })
        }
    }

    val tutorial: () -> Unit = {
        if (!navController.currentDestination?.route.equals(Destination.Tutorial, false))
            navController.navigate(Destination.Tutorial) {
                // The tutorial replaces the splash screen on the back stack, so pressing back does
                // not reopen the splash.
                popUpTo(Destination.Splash) { inclusive = true }
            }
    }

    /**
     * This and the following lambdas push their screen without popping anything.
     */
    val settings: () -> Unit = {
        if (!navController.currentDestination?.route.equals(Destination.Settings, false))
            navController.navigate(Destination.Settings)
    }

    val ecoGeste: () -> Unit = {
        if (!navController.currentDestination?.route.equals(Destination.EcoGeste, false))
            navController.navigate(Destination.EcoGeste)
    }

    val ecoGesteSettings: () -> Unit = {
        if (!navController.currentDestination?.route.equals(Destination.EcoGesteSettings, false))
            navController.navigate(Destination.EcoGesteSettings)
    }

    val faq: () -> Unit = {
        if (!navController.currentDestination?.route.equals(Destination.FAQ, false))
            navController.navigate(Destination.FAQ)
    }

    val faqDetail: () -> Unit = {
        if (!navController.currentDestination?.route.equals(Destination.FAQDetail, false))
            navController.navigate(Destination.FAQDetail)
    }

    val notification: () -> Unit = {
        if (!navController.currentDestination?.route.equals(Destination.Notification, false))
            navController.navigate(Destination.Notification)
    }

    val mention: () -> Unit = {
        if (!navController.currentDestination?.route.equals(Destination.Mention, false))
            navController.navigate(Destination.Mention)
    }

}
