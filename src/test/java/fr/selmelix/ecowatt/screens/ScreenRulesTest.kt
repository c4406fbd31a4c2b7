/*
 * Checks two content rules outside the UI. Content entries targeting the web are dropped, both
 * from what the repository returns and from what it caches, which the test proves by serving a
 * content file edited through a regex. dataUriToImageBitmap decodes SVG and PNG data URIs into
 * bitmaps and returns null for anything it cannot decode.
 */
package fr.selmelix.ecowatt.screens

import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.reflect.TypeToken
import fr.selmelix.ecowatt.business.Data
import fr.selmelix.ecowatt.business.EcoWattRepositoryImpl
import fr.selmelix.ecowatt.common.dataUriToImageBitmap
import fr.selmelix.ecowatt.startSampleServer
import java.io.File
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ScreenRulesTest {
    @Test
    fun webEntriesAreLeftOutOfTheContentAndItsCache() {
        val server = startSampleServer { folder ->
            val content = File(folder, "ecowatt-content-2.json")
            // Sets the target of the "decaler" category from "all" to "web"; [^}]* keeps the match
            // inside that one JSON object.
            content.writeText(content.readText().replace(Regex("(\"key\": \"decaler\",[^}]*\"target\": )\"all\""), "$1\"web\""))
        }
        val repository = EcoWattRepositoryImpl(PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()))
        // finally stops the server even when getData throws.
        val data = try { runBlocking { repository.getData() } } finally { server.stop(0) }
        // Only "reduire" is left once "decaler" targets the web.
        assertEquals(listOf("reduire"), data.categories.map { it.key })
        assertEquals(listOf("Que signifie le signal orange ?", "Quand consommer aux heures décarbonées ?"), data.faq.map { it.title })
        assertEquals(listOf("home", "work", "both", "home", "both"), data.ecogestes.map { it.target })
        // The cached copy under DATA_V2 must equal what was returned, so the web entries are
        // absent from the cache too.
        assertEquals(data, repository.cacheDataSource.get<Data>("DATA_V2", object : TypeToken<Data>() {}.type))
    }

    @Test
    fun dataUrisDecodeFromSvgAndPngElseNull() {
        // Builds a base64 SVG data URI from markup.
        fun svg(text: String) = "data:image/svg+xml;base64," + Base64.getEncoder().encodeToString(text.toByteArray())
        val png = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAEklEQVR42mPIjHv5Hx9mGBkKAEuQq8GPAy9zAAAAAElFTkSuQmCC"
        val sizes = listOf(
            svg("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"48\" height=\"24\"><circle r=\"8\"/></svg>"),
            svg("<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 48 48\"/>"),
            png, svg("not an svg"), "data:image/png;base64,x", "", null,
        ).map { uri -> dataUriToImageBitmap(uri)?.let { it.width to it.height } }
        // Explicit width and height give 48x24, a viewBox without a size gives 500x500, the PNG
        // gives 8x8, and invalid markup, bad base64, an empty string and null all give null.
        assertEquals(listOf(48 to 24, 500 to 500, 8 to 8, null, null, null, null), sizes)
    }
}
