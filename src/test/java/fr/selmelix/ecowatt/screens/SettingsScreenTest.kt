/*
 * Drives the settings screen opened through a deep link. It reads the installed version name to
 * find the version line, taps the two unlabeled clickable logos and checks the pages they open,
 * then visits each entry and comes back, and finally taps the close button. Every visit waits for
 * a text of the target screen, presses back and waits for the version line again, so the next
 * entry is only tapped once settings is showing.
 */
package fr.selmelix.ecowatt.screens

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h800dp")
class SettingsScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun entriesLogosVersionMentionAndClose() = compose.onDeepLink("app://settings") { scenario ->
        var versionName = ""
        // The version name is read from the package manager at run time, so the expected text
        // follows whatever the build sets; the !! fails the test if there is none.
        scenario.onActivity { versionName = it.packageManager.getPackageInfo(it.packageName, 0).versionName!! }
        compose.onNodeWithText("Version $versionName").assertExists()

        // The two partner logos: clickable and without any label
        val unlabeled = SemanticsMatcher("no label") {
            SemanticsProperties.Text !in it.config && SemanticsProperties.ContentDescription !in it.config
        }
        // The logos are found as clickable nodes with neither text nor content description; they
        // are tapped at index 0 and then 1, and the assertion below expects the pages in that tap
        // order.
        compose.onAllNodes(hasClickAction() and unlabeled).apply { get(0).performClick(); get(1).performClick() }
        assertEquals(listOf("https://www.grid-operator.example/", "https://www.ademe.fr/"), scenario.openedPages())

        for ((entry, shown) in listOf(
            "Les éco-gestes" to "Adoptons les bons gestes au bon moment",
            "Foire aux questions" to "Que signifie le signal orange ?",
            "Fonctionnement d'EcoWatt" to "Suivant",
            "Réglages des notifications" to "Réglages notifications",
            "Voir les mentions légales" to "Mentions légales",
        )) {
            compose.onNodeWithText(entry).performClick()
            compose.waitForText(shown)
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForText("Version $versionName")
        }

        compose.onNodeWithContentDescription("Quitter").performClick()
        scenario.onActivity { assertTrue(it.isFinishing) }
    }
}
