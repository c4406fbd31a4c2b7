/*
 * Exercises the eco-gestes screen opened on a deep link: the category cards of the default tab and
 * of the "Au travail" tab, where each "Découvrir" button leads, and the back button. The cards are
 * Android TextViews while the category titles are Compose nodes, so cards pairs each view with a
 * title by comparing window positions. The screen is tall enough that the whole list is composed
 * and every card can be found.
 */
package fr.selmelix.ecowatt.screens

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import fr.selmelix.ecowatt.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h3000dp") // tall enough for the whole list to be composed
class EcoGesteScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val reduire = "Réduire sa consommation pendant les pointes"
    private val decaler = "Consommer aux heures décarbonées"

    /** The card texts under each category title. */
    private fun ActivityScenario<MainActivity>.cards(): Map<String, List<String>> {
        // Each category title with the window top of its node, in listing order.
        val titles = listOf(reduire, decaler).map { it to compose.onNodeWithText(it).fetchSemanticsNode().boundsInWindow.top }
        // Each TextView goes under the last title whose top is above it, which assumes the titles
        // are listed top-down; a view above every title would make last throw.
        return textViews().groupBy({ view -> titles.last { it.second < view.windowY() }.first }, { it.text.toString() })
    }

    @Test
    fun tabsCardsLinksAndBack() = compose.onDeepLink("app://ecogeste") { scenario ->
        compose.waitForText(reduire)
        assertEquals(
            mapOf(
                reduire to listOf("Baisser le chauffage d'un degré", "Éteindre la lumière des pièces inoccupées"),
                decaler to listOf("Lancer le lave-linge aux heures décarbonées", "Recharger les appareils aux heures décarbonées"),
            ),
            scenario.cards(),
        )
        compose.onNodeWithText("Au travail").performClick()
        compose.waitForIdle()
        // Tapping "Au travail" sets the view model's mode index to 1.
        scenario.onActivity { assertEquals(1, it.ecoGesteViewModel.modeIndexLive.value) }
        assertEquals(
            mapOf(
                reduire to listOf("Éteindre les écrans inutilisés au bureau", "Éteindre la lumière des pièces inoccupées"),
                decaler to listOf("Recharger les appareils aux heures décarbonées"),
            ),
            scenario.cards(),
        )

        // Web links for companies and communities; the individuals' numeric link opens FAQ entry 1
        val links = compose.onAllNodesWithText("Découvrir")
        // The second and third links open web pages, which openedPages returns in opening order.
        links[1].performClick()
        links[2].performClick()
        assertEquals(
            listOf("https://www.example.com/entreprises", "https://www.example.com/collectivites"),
            scenario.openedPages(),
        )
        // The first link opens a FAQ entry in the app instead of a web page.
        links[0].performClick()
        compose.waitForText("Quand consommer aux heures décarbonées ?")
        compose.onNodeWithContentDescription("Quitter").performClick()
        compose.waitForText(reduire)

        compose.onNodeWithText("Retour").performClick()
        // "Retour" on this screen finishes the activity.
        scenario.onActivity { assertTrue(it.isFinishing) }
    }
}
