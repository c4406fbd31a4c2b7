/*
 * Checks how MainActivity routes incoming intents: VIEW deep links to settings, to notification
 * settings or to home, the OPEN_ECOGESTE action, and a widget day tap delivered to the activity
 * while it is already running. A sample server is started with each test instance and stopped
 * after each test. The tutorial and permission flags are cleared beforehand, so the target screen
 * appears directly. Launches go through ActivityScenario, except the widget case, which uses a
 * Robolectric controller so that it can deliver a second intent.
 */
package fr.selmelix.ecowatt.nav

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.preference.PreferenceManager
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import fr.selmelix.ecowatt.MainActivity
import fr.selmelix.ecowatt.business.formatDate
import fr.selmelix.ecowatt.startSampleServer
import fr.selmelix.ecowatt.waitForNode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** Deep links, the OPEN_ECOGESTE action and a widget day tap, through MainActivity. */
@RunWith(AndroidJUnit4::class)
class DeepLinkTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The home screen is recognised by its logo's content description.
     */
    private val home = hasContentDescription("EcoWatt logo")
    private val server = startSampleServer()

    @Before
    fun noFirstStart() {
        // commit writes synchronously, so both flags are set before any launch reads them.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean("SHOW_TUTO", false).putBoolean("SHOW_PERMS", false).commit()
    }

    @After
    fun stop() = server.stop(0)

    private fun start(intent: Intent) =
        ActivityScenario.launch<MainActivity>(intent).also { compose.mainClock.autoAdvance = false }

    private fun waitFor(matcher: SemanticsMatcher) = compose.waitForNode(matcher)

    @Test
    fun viewUrisOpenTheirScreenOrHome() {
        // A host with no screen of its own must fall back to home.
        for ((uri, screen) in listOf(
            "ecowatt://settings" to hasText("Voir les mentions légales"),
            "ecowatt://notification" to hasText("Réglages notifications"),
            "ecowatt://elsewhere" to home,
        )) {
            // The implicit intent, as a browser sends it, resolves to MainActivity through the manifest.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE)
            // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, and the
            // single match must be MainActivity.
            val found = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            assertEquals(uri, listOf(MainActivity::class.java.name), found.map { it.activityInfo.name })
            // The same intent is then made explicit and launched, and its screen must appear.
            start(intent.setClassName(context, MainActivity::class.java.name)).use { waitFor(screen) }
        }
    }

    @Test
    fun openEcoGesteAction() {
        start(Intent(context, MainActivity::class.java).setAction("OPEN_ECOGESTE")).use {
            waitFor(hasText("Adoptons les bons gestes au bon moment"))
        }
    }

    @Test
    fun widgetDayTapWhileRunningOpensHomeOnThatDay() {
        // ActivityController delivers a new intent as Android does to the running singleTop activity.
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(context, MainActivity::class.java)).setup()
        compose.mainClock.autoAdvance = false
        // Seeing "AUJOURD’HUI" means the first intent was handled and the weather loaded before
        // the second intent arrives.
        waitFor(hasText("AUJOURD’HUI"))
        // As the big widget's third day builds it.
        controller.newIntent(Intent(context, MainActivity::class.java).setAction("day3")
            .putExtra("redirect", "ecowatt://notification?type=day2_top"))
        // days[2] is the third day, matching the "day3" action; its full weekday with a capital
        // initial is the text expected on screen.
        val day = controller.get().homeViewModel.weather.value!!.days[2]
        waitFor(hasText(day.date.formatDate("EEEE")!!.replaceFirstChar(Char::uppercase)))
        // Takes the activity through the rest of its lifecycle so it is released at the end of the
        // test.
        controller.pause().stop().destroy()
    }
}
