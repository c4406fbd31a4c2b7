/*
 * Runs the data layer under Robolectric against a local HTTP server that serves sample files
 * shifted so the signal starts today. The tests check what each refresh fetches and caches in
 * default shared preferences, how HomeViewModel falls back to that cache when no server answers,
 * and how SignalRepositoryImpl parses signal text. The server's root handler is replaced to log
 * requested file names. firstRefresh empties that log, so later assertions see only the requests
 * of the step under test. The server is stopped after each test.
 */
package fr.selmelix.ecowatt.business

import android.app.Application
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import fr.selmelix.ecowatt.business.datasources.LocalDataSourceImpl
import fr.selmelix.ecowatt.business.models.Energy
import fr.selmelix.ecowatt.business.models.dto.Data as Content
import fr.selmelix.ecowatt.business.retrofit.ApiClient
import fr.selmelix.ecowatt.common.LoadDataViewModel
import fr.selmelix.ecowatt.pointApiClientAtNoServer
import fr.selmelix.ecowatt.startSampleServer
import fr.selmelix.ecowatt.ui.home.HomeViewModel
import fr.selmelix.ecowatt.ui.notification.NotificationViewModel
import fr.selmelix.ecowatt.waitFor
import java.io.File
import java.util.Collections
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The data refresh, the forecast loading with its cache fallback, and the signal parser. */
@RunWith(AndroidJUnit4::class)
class DataTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private val local = LocalDataSourceImpl(prefs)
    private lateinit var folder: File
    /**
     * startSampleServer hands the copied folder to edit before serving, so folder is set once
     * server exists; tests add or rewrite files there to change what is served.
     */
    private val server = startSampleServer { folder = it }

    // The files the server is asked for, served from the sample folder as the stand-in does.
    private val requests = Collections.synchronizedList(mutableListOf<String>()).also { requests ->
        server.removeContext("/")
        // Replaces the root handler with one that logs each request and serves the matching file.
        server.createContext("/") { exchange ->
            val name = exchange.requestURI.path.substringAfterLast('/')
            // Only the last path segment is logged. The list is synchronized because this runs on
            // server threads while the test thread reads it.
            requests += name
            // A missing file or a directory gives null, which is answered with 404 and a length of
            // -1, meaning no body.
            val body = File(folder, name).takeIf { it.isFile }?.readBytes()
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
    }

    /**
     * A delay of 0 closes the server at once, without waiting for open exchanges.
     */
    @After
    fun stop() = server.stop(0)

    /**
     * Constructing the view model is all that starts the refresh; the main looper is idled for up
     * to 10 s until it reports refreshed or an error.
     */
    private fun refresh() = LoadDataViewModel(prefs, app).also { vm ->
        waitFor(10) { vm.refreshed.value == true || vm.error.value != null }
    }

    // The first refresh also lets the splash's NotificationViewModel read the topics once.
    private fun firstRefresh() {
        refresh()
        // refreshed can be set before every request has been logged, so this waits on the count.
        waitFor(10) { requests.size >= 6 }
        // sorted() makes the check independent of arrival order; ecowatt-notif.json is asked for
        // twice.
        assertEquals(
            listOf("app_signal_001", "ecowatt-app-requirements.json", "ecowatt-content-2.json",
                "ecowatt-notif.json", "ecowatt-notif.json", "ecowatt-version-3"),
            requests.sorted()
        )
        // Cleared so the next refresh's requests are seen alone.
        requests.clear()
    }

    @Test
    fun refreshCachesEverySectionThenOnlyReadsTheVersion() {
        firstRefresh()
        assertEquals("Plus tard", local.getAppRequirements()?.txtBtnNo)
        assertEquals(3, local.getNotifications()?.size)
        val content = local.cacheDataSource.get<Content>("DATA_V2", Content::class.java)!!
        assertTrue(content.faq.isNotEmpty() && content.faq.none { it.target == "web" })
        assertEquals(4, local.getWeather()?.days?.size)
        assertEquals("001", local.getVersion()?.signal)
        // The first refresh also stores true under this preference key.
        assertTrue(prefs.getBoolean("SHOW_NOTIF_SUBSCRIPTION", false))

        // With nothing changed on the server, a second refresh asks only for the version file.
        assertEquals(true, refresh().refreshed.value)
        assertEquals(listOf("ecowatt-version-3"), requests)
    }

    @Test
    fun refreshFetchesOnlyWhatChangedAndKeepsTheVersionsOnFailure() {
        firstRefresh()
        // This version file names signal 002, for which no file exists yet, so the fetch gets a
        // 404, the refresh reports an error and the cached signal version stays 001.
        File(folder, "ecowatt-version-3").writeText("002\n001\n001\n001\n")
        assertNotNull(refresh().error.value)
        assertEquals("001", local.getVersion()?.signal)

        // Once app_signal_002 exists, only the version and that signal are fetched, in that order,
        // and the cached signal text ends with the version it was fetched for.
        File(folder, "app_signal_001").copyTo(File(folder, "app_signal_002"))
        requests.clear()
        assertEquals(true, refresh().refreshed.value)
        assertEquals(listOf("ecowatt-version-3", "app_signal_002"), requests)
        assertEquals("002", local.getVersion()?.signal)
        assertTrue(local.cacheDataSource.get<String>("SIGNAL_V3", String::class.java)!!.endsWith("|002"))
    }

    @Test
    fun homeReadsTheServerThenTheCacheWhenItFails() {
        val online = HomeViewModel(prefs)
        var loads = 0
        // observeForever keeps the LiveData active without a lifecycle, and counts each value it
        // receives.
        online.weather.observeForever { loads++ }
        waitFor(10) { loads == 2 } // the first load and the timer's
        val weather = online.weather.value!!
        assertEquals(4, weather.days.size)
        // The sample dates were shifted so the signal starts today; of its four days, the fourth
        // is gray.
        assertTrue(weather.days[0].isToday)
        assertEquals(Energy.RED, weather.days[0].energy)
        assertTrue(weather.days[3].isGray)

        // With no server answering, a new HomeViewModel shows the weather the first one cached and
        // sets noInternet.
        pointApiClientAtNoServer()
        val offline = HomeViewModel(prefs)
        waitFor(10) { offline.weather.value != null || offline.callState.value != null }
        assertEquals(weather, offline.weather.value)
        assertEquals(true, offline.noInternet.value)

        // Clearing the preferences drops that cache, so offline only callState gets a value and
        // the weather stays null.
        prefs.edit().clear().commit()
        val empty = HomeViewModel(prefs)
        waitFor(10) { empty.callState.value != null }
        assertNull(empty.weather.value)
    }

    @Test
    fun contentAndTopicVersionsAreSavedOnlyOnceFetched() {
        val repository = EcoWattRepositoryImpl(prefs)
        pointApiClientAtNoServer()
        val offline = DataViewModel(prefs) to NotificationViewModel(prefs)
        waitFor(10) { offline.first.noInternet.value == true && offline.second.noInternet.value == true }
        // While offline, neither view model gets its data and the cached version string keeps its
        // first value.
        assertEquals("000000000", repository.getDataVersionCached())

        // Points the client back at the running server.
        ApiClient.baseUrl = "http://127.0.0.1:${server.address.port}/"
        val (content, topics) = DataViewModel(prefs) to NotificationViewModel(prefs)
        waitFor(10) { content.stateView.value!!.faq.isNotEmpty() && topics.notificationsView.value!!.isNotEmpty() }
        // The version string changes only once both the content and the topics have been fetched.
        assertEquals("000001001", repository.getDataVersionCached())
    }

    @Test
    fun parserReadsLevelsPeriodsGrayDaysAndTheCachedKey() {
        // Worked example, traced by the assertions below. The fields are separated by semicolons.
        // The first day's level 2 with gray flag 0 gives ORANGE and not gray. Its periods 0-8:1,
        // 8-13:3 and 13-24:0 give GREEN, RED with a label, and OF_CARBON. The second day's flag 1
        // makes it gray with no periods.
        val signal = "2026-01-05;2;0;0-8:1,8-13:3:Pointe du matin,13-24:0;Système tendu;\n" +
            "2026-01-06;1;1;;Prévisions à venir;\n"
        val parser = SignalRepositoryImpl()
        val (day, gray) = parser.parseSignal(signal).days
        // The formatted date is day then month.
        assertEquals("05/01", day.formattedDate)
        assertEquals(Energy.ORANGE, day.energy)
        assertEquals(
            listOf(Period(0, 8, Energy.GREEN, null), Period(8, 13, Energy.RED, "Pointe du matin"),
                Period(13, 24, Energy.OF_CARBON, null)),
            day.periods
        )
        assertEquals("Système tendu", day.message)
        assertNull(day.messageGreen)
        assertTrue(!day.isGray && gray.isGray && gray.periods.isEmpty())
        // parseSignalV2 takes the text with a |version suffix and returns the same result as
        // parseSignal without it; an HTML error page or empty text gives null.
        assertEquals(parser.parseSignal(signal), parser.parseSignalV2("$signal|001"))
        assertNull(parser.parseSignalV2("<html>Not Found</html>"))
        assertNull(parser.parseSignalV2(""))

        // A signal cached for another key is not this key's, even when its text holds the key.
        val repository = EcoWattRepositoryImpl(prefs)
        repository.cacheDataSource.put("DATA_VERSION_V3", "026001001")
        repository.cacheDataSource.put("SIGNAL_V3", "$signal|001")
        // A file for this key now exists, so the four days expected next come from the served
        // sample rather than the two days of the cached text.
        File(folder, "app_signal_001").copyTo(File(folder, "app_signal_026"))
        assertEquals(4, runBlocking { repository.getWeatherCached() }.days.size)
    }
}
