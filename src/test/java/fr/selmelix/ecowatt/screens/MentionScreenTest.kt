/*
 * Checks that the legal notice deep link shows the notice as one TextView of HTML, carrying the
 * expected text and a single clickable link.
 */
package fr.selmelix.ecowatt.screens

import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MentionScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun legalNoticeWithClickableLinks() = compose.onDeepLink("app://mention") { scenario ->
        compose.waitForText("Mentions légales")
        // The notice arrives with the content: the view created before it must show it
        compose.waitUntil(10_000) { scenario.textViews().singleOrNull()?.text?.contains("Éditeur") == true }
        val view = scenario.textViews().single()
        val text = view.text as Spanned
        assertTrue(text.contains("Aucune donnée personnelle n'est collectée."))
        // Exactly one URLSpan with the expected target.
        assertEquals(listOf("https://www.example.com/confidentialite"), text.getSpans(0, text.length, URLSpan::class.java).map { it.url })
        assertTrue(view.movementMethod is LinkMovementMethod)
    }
}
