/*
 * Drives the home screen end to end. MainActivity is launched with a VIEW intent on the home deep
 * link against the local sample server, and the Compose test rule checks the day chooser, the
 * period labels and situations, the info and pending dialogs, and navigation to the eco-gestes and
 * settings. The compose clock is switched to manual right after launch, so dialogs close only when
 * the test advances time, and waits go through waitForNode. Dates are formatted in the French
 * locale to match the texts on screen. The second test covers the retry button with neither server
 * nor cache, then the cached signal on a later launch.
 */
package fr.selmelix.ecowatt.home

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import fr.selmelix.ecowatt.MainActivity
import fr.selmelix.ecowatt.pointApiClientAtNoServer
import fr.selmelix.ecowatt.startSampleServer
import fr.selmelix.ecowatt.waitForNode
import java.io.File
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Home through MainActivity (VIEW ecowatt://home) against the content-server stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Auto-advance is turned off as soon as the scenario exists, so animations move only when the
     * test advances the clock.
     */
    private fun launchHome() = ActivityScenario.launch<MainActivity>(
        Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .setAction(Intent.ACTION_VIEW).setData(Uri.parse("ecowatt://home"))
    ).also { compose.mainClock.autoAdvance = false }

    /**
     * Waits up to 20 seconds; with shown = false it waits for the text to disappear instead.
     */
    private fun waitFor(text: String, shown: Boolean = true) = compose.waitForNode(hasText(text), shown, 20_000)

    private fun gone(text: String) = compose.onNodeWithText(text).assertDoesNotExist()

    /**
     * Formats the local midnight of the day that lies days after today, using the French locale;
     * for example days = 1 with "dd MMM" gives tomorrow's day number and abbreviated month.
     */
    private fun date(days: Long, pattern: String) = SimpleDateFormat(pattern, Locale.FRANCE)
        .format(Date.from(LocalDate.now().plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant()))

    /** Day i of the chooser: its short name and its date. */
    private fun chooserDay(i: Long) = compose.onNode(
        hasText(date(i, "EEE").replace(".", "").uppercase(Locale.ROOT)) and hasText(date(i, "dd MMM"))
    )

    @Test
    fun forecastDaysPeriodsDialogsAndLinks() {
        // The red situation now starts today: it shows today (first day of its range included).
        val server = startSampleServer { folder ->
            val content = File(folder, "ecowatt-content-2.json")
            // Replaces only the first quoted occurrence of yesterday's date with today's in the
            // served content, so that situation's range now begins today.
            content.writeText(content.readText().replaceFirst("\"${LocalDate.now().minusDays(1)}\"", "\"${LocalDate.now()}\""))
        }
        launchHome().use { scenario ->
            waitFor("Comment agir")
            (0L..3L).forEach { chooserDay(it).assertIsDisplayed() }
            compose.onNodeWithText("AUJOURD’HUI").assertIsDisplayed()
            compose.onNodeWithText("Système électrique très tendu").assertExists()
            // zipWithNext pairs consecutive boundaries into seven labels, from "00:00  < >  04:00"
            // to "20:00  < >  00:00".
            listOf("00:00", "04:00", "06:00", "08:00", "13:00", "18:00", "20:00", "00:00").zipWithNext { a, b ->
                compose.onNodeWithText("$a  < >  $b").assertExists()
            }
            assertEquals(4, compose.onAllNodesWithText("Système électrique tendu").fetchSemanticsNodes().size)
            compose.onNodeWithText("Production décarbonée").assertExists()
            // Situations of today's level and dates, and the "all" one, each with its link.
            compose.onNodeWithText("Réduisez votre consommation entre 8h et 13h et entre 18h et 20h.").assertExists()
            compose.onNodeWithText("Suivez les signaux chaque jour pour agir au bon moment.").assertExists()
            gone("La consommation revient à la normale.")
            // One "Lire plus" link for each of the two situations shown.
            assertEquals(2, compose.onAllNodesWithText("Lire plus").fetchSemanticsNodes().size)

            // The "i" of the 08:00-13:00 red period: the red alert for today's date, then closed.
            compose.onAllNodesWithText("i")[2].performSemanticsAction(SemanticsActions.OnClick)
            val redAlert = "Le système électrique est très tendu. Des coupures sont inévitables si nous ne baissons pas notre consommation."
            waitFor(redAlert)
            // The dialog shows today's date as the full French weekday followed by dd/MM/yyyy.
            compose.onNodeWithText(date(0, "EEEE dd/MM/yyyy")).assertExists()
            compose.onNodeWithText("Fermer").performClick()
            // With the clock on manual, the dialog leaves only after the clock is moved on by 500
            // ms.
            compose.mainClock.advanceTimeBy(500)
            gone(redAlert)

            // The chooser moves the pager: tomorrow's green forecast, then the low-carbon day.
            chooserDay(1).performClick()
            waitFor("PRÉVISION")
            compose.onNodeWithText("Découvrir les éco-gestes").assertIsDisplayed()
            compose.onNodeWithText("La consommation revient à la normale.").assertExists()
            gone("Réduisez votre consommation entre 8h et 13h et entre 18h et 20h.")
            chooserDay(2).performClick()
            waitFor("Heures décarbonées")

            // The gray fourth day only opens the pending dialog.
            gone("Prévisions à venir")
            chooserDay(3).performClick()
            waitFor("Prévisions à venir")
            compose.onNodeWithText("Fermer").performClick()
            compose.mainClock.advanceTimeBy(500)
            gone("Prévisions à venir")

            // The main button opens the eco-gestes, the drawer icon opens Settings.
            compose.onNodeWithText("Découvrir les éco-gestes").performSemanticsAction(SemanticsActions.OnClick)
            waitFor("Réduire sa consommation pendant les pointes")
            // Back goes through the dispatcher, and the eco-gestes title must then disappear.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            waitFor("Réduire sa consommation pendant les pointes", shown = false)
            compose.onNodeWithContentDescription("Quitter").performClick()
            waitFor("Voir les mentions légales")
        }
        // The server is stopped only after the scenario has been closed by use.
        server.stop(0)
    }

    @Test
    fun retryWithoutServerOrCacheThenCachedSignalWhenServerDown() {
        // With no server reachable and no cached signal, home can only offer the retry button.
        pointApiClientAtNoServer()
        launchHome().use {
            waitFor("Réésayer")
            // The server starts after the error is shown, so only the retry tap can load the data.
            val server = startSampleServer()
            compose.onNodeWithText("Réésayer").performClick()
            waitFor("Comment agir")
            // The server is stopped before the second launch, which must therefore show the signal
            // cached during the retry.
            server.stop(0)
        }
        launchHome().use {
            waitFor("Comment agir")
            // The fourth day comes from the cache, and the retry button is gone.
            chooserDay(3).assertIsDisplayed()
            gone("Réésayer")
        }
    }
}
