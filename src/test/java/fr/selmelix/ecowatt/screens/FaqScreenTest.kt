/*
 * Checks the FAQ screen opened on a deep link: entries that target the web are left out of the
 * list, and each detail shows its HTML as a single TextView with a bullet item, one clickable link
 * and an image placed above or below the text. detail compares window positions to tell where the
 * image sits. The test opens two entries in turn, leaving the first with "Retour" and the second
 * with "Quitter", and checks that the list comes back each time.
 */
package fr.selmelix.ecowatt.screens

import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.BulletSpan
import android.text.style.URLSpan
import androidx.compose.ui.test.junit4.createEmptyComposeRule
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
@Config(qualifiers = "w360dp-h1200dp")
class FaqScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val orange = "Que signifie le signal orange ?"
    private val decarbone = "Quand consommer aux heures décarbonées ?"

    /** Opens [title] and checks its HTML text (a list item, the link) and whether the image comes before it. */
    private fun ActivityScenario<MainActivity>.detail(title: String, item: String, link: String, imageBefore: Boolean) {
        compose.onNodeWithText(title).performClick()
        // The detail's TextView appears once the entry has loaded, within ten seconds.
        compose.waitUntil(10_000) { textViews().isNotEmpty() }
        // single requires exactly one visible TextView on the detail.
        val text = textViews().single()
        val spanned = text.text as Spanned
        // The HTML list must yield the item text and at least one BulletSpan.
        assertTrue(spanned.contains(item) && spanned.getSpans(0, spanned.length, BulletSpan::class.java).isNotEmpty())
        assertEquals(listOf(link), spanned.getSpans(0, spanned.length, URLSpan::class.java).map { it.url })
        // LinkMovementMethod is what makes the URLSpan respond to taps.
        assertTrue(text.movementMethod is LinkMovementMethod)
        val imageTop = compose.onNodeWithContentDescription("contentDescription").fetchSemanticsNode().boundsInWindow.top
        // The image's Compose bounds and the TextView's location are both in window coordinates,
        // so their tops can be compared.
        assertEquals(imageBefore, imageTop < text.windowY())
    }

    @Test
    fun listWithoutWebEntriesAndDetails() = compose.onDeepLink("app://faq") { scenario ->
        compose.waitForText(decarbone)
        compose.onNodeWithText(orange).assertExists()
        // This entry targets the web, so it must not be listed.
        compose.onNodeWithText("Comment afficher les signaux sur mon site internet ?").assertDoesNotExist()

        scenario.detail(orange, "baissez le chauffage d'un degré", "https://www.example.com/signaux", imageBefore = true)
        compose.onNodeWithText("Retour").performClick()
        compose.waitForText(decarbone)
        scenario.detail(decarbone, "lancer le lave-vaisselle", "https://www.example.com/decarbone", imageBefore = false)
        compose.onNodeWithContentDescription("Quitter").performClick()
        compose.waitForText(orange)
    }
}
