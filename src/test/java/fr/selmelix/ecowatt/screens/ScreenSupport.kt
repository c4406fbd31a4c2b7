/*
 * Shared helpers for the screen tests. onDeepLink launches MainActivity on a deep link against a
 * sample server without the permission prompt and always stops the server afterwards. textViews
 * and windowY find the Android TextViews shown inside Compose and order them by window position.
 * openedPages drains the activities started since the last call and keeps the web pages among
 * them.
 */
package fr.selmelix.ecowatt.screens

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.preference.PreferenceManager
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import fr.selmelix.ecowatt.MainActivity
import fr.selmelix.ecowatt.startSampleServer
import org.robolectric.Shadows.shadowOf

/** Opens MainActivity on the deep link [uri] against the sample server (no permission prompt). */
fun ComposeTestRule.onDeepLink(uri: String, body: (ActivityScenario<MainActivity>) -> Unit) {
    val server = startSampleServer()
    val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    // commit makes the flag visible before the activity starts.
    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("SHOW_PERMS", false).commit()
    val intent = Intent(context, MainActivity::class.java).setAction(Intent.ACTION_VIEW).setData(Uri.parse(uri))
    try {
        // use closes the scenario when body returns or throws, and finally then stops the server.
        ActivityScenario.launch<MainActivity>(intent).use(body)
    } finally {
        server.stop(0)
    }
}

/**
 * Passes once any node with the text exists, within ten seconds.
 */
fun ComposeTestRule.waitForText(text: String) =
    waitUntil(10_000) { onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

/** The TextViews the screen shows through AndroidView, in window order (top, then left). */
fun ActivityScenario<MainActivity>.textViews(): List<TextView> {
    val found = mutableListOf<TextView>()
    fun walk(view: View) {
        // isShown also requires the view's ancestors to be visible and attached.
        if (view is TextView && view.isShown) found += view
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    // The walk runs on the main thread through onActivity, starting from the window's root view.
    onActivity { walk(it.window.decorView) }
    // Sorted by window y, with window x breaking ties.
    return found.sortedWith(compareBy({ it.windowY() }, { IntArray(2).also(it::getLocationInWindow)[0] }))
}

/**
 * getLocationInWindow fills the array with x then y, so index 1 is the top.
 */
fun View.windowY() = IntArray(2).also(::getLocationInWindow)[1]

/** The web pages opened since the last call, as ACTION_VIEW data strings, in opening order. */
fun ActivityScenario<MainActivity>.openedPages(): List<String?> {
    val pages = mutableListOf<String?>()
    onActivity { activity ->
        while (true) {
            // Each call removes one recorded started intent, so the loop empties the record and a
            // later call returns only newer pages.
            val intent = shadowOf(activity).nextStartedActivity ?: break
            if (intent.action == Intent.ACTION_VIEW) pages += intent.dataString
        }
    }
    // The intents come back newest first, so reversing gives opening order.
    return pages.reversed()
}
