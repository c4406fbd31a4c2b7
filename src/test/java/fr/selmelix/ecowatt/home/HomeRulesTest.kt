/*
 * Checks three home rules under Robolectric: which period of a day counts as current, when the
 * repository refetches the signal depending on the cached data version, and that clearing the home
 * view model stops its reload timer. The version test builds several HomeViewModel instances in a
 * row on the same default preferences, so each instance reads the cache that the one before it
 * wrote. Between instances it edits the files that the local sample server serves. awaitWeather
 * bridges the asynchronous load by pumping the main looper until weather is published.
 */
package fr.selmelix.ecowatt.home

import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import fr.selmelix.ecowatt.business.Day
import fr.selmelix.ecowatt.business.EcoWattRepositoryImpl
import fr.selmelix.ecowatt.business.Period
import fr.selmelix.ecowatt.business.Weather
import fr.selmelix.ecowatt.business.models.Energy
import fr.selmelix.ecowatt.common.HomeViewModelFactory
import fr.selmelix.ecowatt.pointApiClientAtNoServer
import fr.selmelix.ecowatt.startSampleServer
import fr.selmelix.ecowatt.ui.home.HomeViewModel
import java.io.File
import java.time.LocalDate
import java.time.LocalTime
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class HomeRulesTest {

    @Test
    fun currentPeriodIsThePeriodHoldingTheCurrentHour() {
        // Twenty-four one-hour periods cover the whole day, so whatever the hour, exactly one
        // period holds it.
        val periods = (0..23).map { Period(it, it + 1, Energy.GREEN, null) }
        // The hour is read before and after the lookup because the clock can pass an hour boundary
        // in between: 13 before and 14 after accepts a current period starting at 13 or at 14.
        val before = LocalTime.now().hour
        val current = Day(Date(), periods, null, null, Energy.GREEN).currentPeriod
        val after = LocalTime.now().hour
        assertTrue("$current at $before-$after", current?.startHour in setOf(before, after))
    }

    private fun HomeViewModel.awaitWeather(): Weather {
        // Polls for up to 15 seconds. The sleep lets the background load progress, and idling the
        // main looper delivers the posted LiveData update, without which weather would stay null
        // under Robolectric's paused looper.
        val deadline = System.currentTimeMillis() + 15_000
        while (weather.value == null) {
            check(System.currentTimeMillis() < deadline) { "no weather" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The loop only exits once weather is non-null, so the non-null assertion holds here.
        return weather.value!!
    }

    @Test
    fun loadPrevisionsFetchesOnlyWhenTheFirstVersionChunkChanges() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
        // This cache writes to the same default preferences that every HomeViewModel below reads,
        // which is how the cached version and signal reach them.
        val cache = EcoWattRepositoryImpl(prefs).cacheDataSource
        lateinit var folder: File
        // The callback hands over the folder the server serves from, so later steps can change its
        // files while it runs.
        val server = startSampleServer { folder = it }
        // Same signal version ("001") as the server: the cached signal is kept, nothing fetched.
        cache.put("DATA_VERSION_V3", "001abcdef")
        cache.put("SIGNAL_V3", "${LocalDate.now()};2;0;0-24:2;Cached;|001")
        // The cached signal yields a single day, so a one-element list with the cached message
        // shows that nothing was fetched.
        assertEquals(listOf("Cached"), HomeViewModel(prefs).awaitWeather().days.map { it.message })
        // A new first chunk whose signal can't be fetched: the cached version and signal are kept.
        File(folder, "ecowatt-version-2").writeText("002001001")
        assertEquals(listOf("Cached"), HomeViewModel(prefs).awaitWeather().days.map { it.message })
        // Once it can: it replaces the cached one (the others kept) and its signal is fetched.
        File(folder, "app_signal_001").copyTo(File(folder, "app_signal_002"))
        val viewModel = HomeViewModel(prefs)
        // Four days instead of the single cached one show that the served signal replaced the
        // cached signal.
        assertEquals(4, viewModel.awaitWeather().days.size)
        // Only the leading chunk changed: "002" comes from the server's "002001001", and "abcdef"
        // is kept from the cached "001abcdef".
        assertEquals("002abcdef", viewModel.repository.getDataVersionCached())
        server.stop(0)
    }

    @Test
    fun clearingTheViewModelStopsItsReloadTimer() {
        pointApiClientAtNoServer()
        // Threads alive before the view model exists are recorded so that the timer can be singled
        // out as the one new thread named "timer"; single fails if there are none or several.
        val before = Thread.getAllStackTraces().keys
        val store = ViewModelStore()
        ViewModelProvider(store, HomeViewModelFactory(PreferenceManager.getDefaultSharedPreferences(
            ApplicationProvider.getApplicationContext())))[HomeViewModel::class.java]
        val timer = (Thread.getAllStackTraces().keys - before).single { it.name == "timer" }
        // Clearing the store calls the view model's onCleared. The join waits up to five seconds
        // for the timer thread to end before its liveness is checked.
        store.clear()
        timer.join(5_000)
        assertFalse(timer.isAlive)
    }
}
