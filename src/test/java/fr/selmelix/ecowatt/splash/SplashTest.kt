/*
 * Launches the main activity against a local sample server and walks each outcome of the splash:
 * the first-launch tutorial and its replay from settings, a required or a recommended update, and
 * the retry in the offline dialog. The compose clock is set to manual after every launch, so the
 * helpers advance it by a second after each wait or tap to let screen transitions finish. Each
 * test starts and stops its own server, and requirements builds the edit that startSampleServer is
 * given for its folder.
 */
package fr.selmelix.ecowatt.splash

import android.app.Application
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.preference.PreferenceManager
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import fr.selmelix.ecowatt.MainActivity
import fr.selmelix.ecowatt.pointApiClientAtNoServer
import fr.selmelix.ecowatt.startSampleServer
import fr.selmelix.ecowatt.waitForNode
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The splash's version check and offline dialog, the first-launch tutorial. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class SplashTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val home = hasContentDescription("EcoWatt logo")
    private val tutorial = hasText("Passer")

    /**
     * autoAdvance is turned off right after launch, so animations and delays move only when
     * advanceTimeBy is called.
     */
    private fun start() = ActivityScenario.launch(MainActivity::class.java).also { compose.mainClock.autoAdvance = false }

    // Then lets the screen change end.
    private fun waitFor(matcher: SemanticsMatcher) {
        compose.waitForNode(matcher)
        compose.mainClock.advanceTimeBy(1_000)
    }

    private fun click(text: String) {
        compose.onNodeWithText(text).performClick()
        compose.mainClock.advanceTimeBy(1_000)
    }

    /**
     * Rewrites only the two version fields of the requirements JSON by regex and keeps the rest.
     * Equal values of 1.0.1 give the required dialog, while "0" required with "2" recommended
     * gives only the recommendation.
     */
    private fun requirements(required: String, recommended: String): (File) -> Unit = { folder ->
        val file = File(folder, "ecowatt-app-requirements.json")
        file.writeText(file.readText()
            .replace(Regex("\"MinReqVersionAndroid\": \"[^\"]*\""), "\"MinReqVersionAndroid\": \"$required\"")
            .replace(Regex("\"MinRecoAndroid\": \"[^\"]*\""), "\"MinRecoAndroid\": \"$recommended\""))
    }

    @Test
    fun tutorialOnFirstStartOnlyAndFromSettings() {
        val server = startSampleServer()
        start().use {
            waitFor(hasText("Bienvenue", substring = true))
            // Eight taps on "Suivant" reach the page about simple gestures, and one more tap
            // leaves the tutorial for home.
            repeat(8) { click("Suivant") }
            compose.onNodeWithText("Des gestes simples", substring = true).assertExists()
            click("Suivant")
            waitFor(home)
        }
        // The second start goes straight home; Settings' entry shows the tutorial again, "Passer" leaves it.
        start().use {
            waitFor(home)
            // On home, the node described as "Quitter" leads to the settings list that holds the
            // tutorial entry.
            compose.onNodeWithContentDescription("Quitter").performClick()
            waitFor(hasText("Fonctionnement d'EcoWatt"))
            click("Fonctionnement d'EcoWatt")
            waitFor(tutorial)
            click("Passer")
            waitFor(home)
        }
        server.stop(0)
    }

    @Test
    fun versionCheck() {
        // Required: only the store link, and the splash stays.
        var server = startSampleServer(requirements("1.0.1", "1.0.1"))
        start().use {
            waitFor(hasText("Mise à jour nécessaire"))
            compose.onNodeWithText("Plus tard").assertDoesNotExist()
            click("Mettre à jour")
            val app = ApplicationProvider.getApplicationContext<Application>()
            // nextStartedActivity removes one started intent per call and gives null once none are
            // left, which ends the sequence; any intent for the store page passes.
            assertTrue(generateSequence { shadowOf(app).nextStartedActivity }
                .any { it.dataString == "https://play.google.com/store/apps/details?id=fr.selmelix.ecowatt" })
            // Five seconds of clock give any pending navigation time to run before both
            // destinations are checked as absent.
            compose.mainClock.advanceTimeBy(5_000)
            compose.onNode(tutorial).assertDoesNotExist()
            compose.onNode(home).assertDoesNotExist()
        }
        server.stop(0)
        // Default preferences are cleared before the second launch, so nothing the first launch
        // stored carries over.
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit().clear().commit()
        // Recommended: "Plus tard" goes on.
        server = startSampleServer(requirements("0", "2"))
        start().use {
            waitFor(hasText("Une nouvelle version est disponible"))
            click("Plus tard")
            waitFor(tutorial)
        }
        server.stop(0)
    }

    @Test
    fun offlineDialogRetries() {
        // With the API client pointed at no server the splash shows the offline dialog; a server
        // is started only after that, so only "Réessayer" can reach the tutorial.
        pointApiClientAtNoServer()
        start().use {
            waitFor(hasText("La connexion réseau est indisponible"))
            val server = startSampleServer()
            click("Réessayer")
            waitFor(tutorial)
            server.stop(0)
        }
    }
}
