/*
 * Builds the slide animations used when navigating between screens. Every slide shares one tween
 * length, chosen once from the device's API level. The two direction helpers wrap a fixed slide in
 * a lambda over any transition scope. The four Settings functions return lambdas that choose the
 * slide direction from the route of the screen being left or entered, and return null for any
 * other route. The pop variants swap the forward directions, so going back reverses the slide.
 */
package fr.selmelix.ecowatt.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

/**
 * Evaluated once when the file is first loaded: 700 ms on API 28 (P) and above, 200 ms below it.
 * Every transition here reads this value, so changing it changes all of them.
 */
val transitionDurationMillis = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
    700
} else {
    200
}

/**
 * Returns a function rather than a transition, so the caller supplies the scope whose container
 * bounds the slide moves across.
 */
fun enterTransition(direction: AnimatedContentTransitionScope.SlideDirection) = { scope: AnimatedContentTransitionScope<*> ->
    scope.slideIntoContainer(
        direction, tween(transitionDurationMillis)
    )
}


/**
 * Looks at the route of the screen being left. Coming from "home" slides Right; coming from "FAQ"
 * on API 28+ slides Left over 700 ms.
 */
fun enterTransitionSettingsAnimation(): (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?)? {

    return {
        when (initialState.destination.route) {
            "home" -> slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Right, tween(transitionDurationMillis))
            "Mention", "FAQ", "Tutorial", "EcoGesteSettings", "Notification", "EcoGeste" -> slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Left, tween(transitionDurationMillis)
            )

            else -> null
        }
    }
}

fun exitTransition(direction: AnimatedContentTransitionScope.SlideDirection) = { scope: AnimatedContentTransitionScope<*> ->
    scope.slideOutOfContainer(
        direction, tween(transitionDurationMillis)
    )
}

/**
 * Looks at the route being entered, so leaving for "home" slides Right and leaving for any of the
 * six listed screens slides Left.
 */
fun exitTransitionSettingsAnimation(): (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?)? {

    return {
        when (targetState.destination.route) {
            "home" -> slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right, tween(transitionDurationMillis))
            "Mention", "FAQ", "Tutorial", "EcoGesteSettings", "Notification", "EcoGeste" -> slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Left, tween(transitionDurationMillis)
            )

            else -> null
        }
    }
}


/**
 * Back navigation mirrors the forward enter: returning from "home" slides Left, and returning from
 * a listed screen slides Right.
 */
fun popEnterTransitionSettingsAnimation(): (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?)? {

    return {
        when (initialState.destination.route) {
            "home" -> slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Left, tween(transitionDurationMillis))
            "Mention", "FAQ", "Tutorial", "EcoGesteSettings", "Notification", "EcoGeste" -> slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Right, tween(transitionDurationMillis)
            )

            else -> null
        }
    }
}


/**
 * Mirrors the forward exit for back navigation, with Left and Right swapped for each route group.
 */
fun popExitTransitionSettingsAnimation(): (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?)? {

    return {
        when (targetState.destination.route) {
            "home" -> slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Left, tween(transitionDurationMillis))
            "Mention", "FAQ", "Tutorial", "EcoGesteSettings", "Notification", "EcoGeste" -> slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Right, tween(transitionDurationMillis)
            )

            else -> null
        }
    }
}
