/*
 * Exercises the home-screen widgets through Robolectric's app-widget shadow. Big widgets are
 * created as a launcher would and filled by their update worker from a local sample server. The
 * worker's choice between cache and network is checked against stored versions and fetch times,
 * the small widget's focus-period rule is checked on fixed days, and the small widget is drawn
 * from a cached signal. Before each test WorkManager is replaced by a test instance that runs work
 * synchronously. Helpers read back a text, the resource id an image or background was created
 * from, and the weekday and date a widget shows for a day offset.
 */
package fr.selmelix.ecowatt.widget

import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.ListenableWorker.Result
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.work.workDataOf
import com.rte.ecowatt.R
import fr.selmelix.ecowatt.MainActivity
import fr.selmelix.ecowatt.business.Day
import fr.selmelix.ecowatt.business.Period
import fr.selmelix.ecowatt.business.cache.CacheImpl
import fr.selmelix.ecowatt.business.models.Energy.GREEN
import fr.selmelix.ecowatt.business.models.Energy.OF_CARBON
import fr.selmelix.ecowatt.business.models.Energy.ORANGE
import fr.selmelix.ecowatt.business.models.Energy.RED
import fr.selmelix.ecowatt.business.models.Version
import fr.selmelix.ecowatt.pointApiClientAtNoServer
import fr.selmelix.ecowatt.startSampleServer
import fr.selmelix.ecowatt.ui.widget.big.BigWidgetUpdateService
import fr.selmelix.ecowatt.ui.widget.big.EcoGesteBigWidget
import fr.selmelix.ecowatt.ui.widget.small.SmallWidgetReceiver
import fr.selmelix.ecowatt.ui.widget.small.business.nextFocusPeriod
import fr.selmelix.ecowatt.ui.widget.small.business.updateSmallWidget
import fr.selmelix.ecowatt.ui.widget.small.model.NextFocusPeriod
import fr.selmelix.ecowatt.waitFor
import java.io.File
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.GregorianCalendar
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The big widget with its worker and getData's branches, the small Glance widget. */
@RunWith(AndroidJUnit4::class)
class WidgetTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))
    private lateinit var folder: File

    /**
     * A SynchronousExecutor runs enqueued work on the calling thread, so the worker that onUpdate
     * enqueues does not wait on a real scheduler.
     */
    @Before
    fun workManager() = WorkManagerTestInitHelper.initializeTestWorkManager(
        app, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
    )

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.image(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId
    private fun View.background(id: Int) = shadowOf(findViewById<View>(id).background).createdFromResId
    /**
     * Gives the pair the big widget shows for today plus plusDays: the French short weekday
     * without its dot, upper-cased, and the dd/MM date. A Monday, formatted "lun.", gives "LUN".
     */
    private fun dayText(plusDays: Long) =
        DateTimeFormatter.ofPattern("EEE", Locale.FRANCE).format(LocalDate.now().plusDays(plusDays))
            .replace(".", "").uppercase(Locale.ROOT) to
            DateTimeFormatter.ofPattern("dd/MM").format(LocalDate.now().plusDays(plusDays))

    @Test
    fun placedBigWidgetsShowTheFourDaysOfTheSignalAndEachDayOpensTheApp() {
        val server = startSampleServer()
        try {
            // As the launcher places them: onUpdate with both ids, then the enqueued worker fills them.
            val ids = widgets.createWidgets(EcoGesteBigWidget::class.java, R.layout.big_widget_layout, 2)
            for (id in ids) {
                // The worker applies its views on its own thread: the last day's tap is set last.
                waitFor(60) { widgets.getViewFor(id)?.findViewById<View>(R.id.jour4)?.hasOnClickListeners() == true }
                val view = widgets.getViewFor(id)
                assertEquals(
                    (0L..3L).map { dayText(it) },
                    listOf(R.id.day1 to R.id.day1_info, R.id.day2 to R.id.day2_info, R.id.day3 to R.id.day3_info,
                        R.id.day4 to R.id.day4_info).map { (name, date) -> view.text(name) to view.text(date) }
                )
                // The expected images follow the sample data: a red first day with a red logo, a
                // green second day, a third day with the of-carbon green icon, and a gray fourth
                // day.
                assertEquals(
                    listOf(R.drawable.ic_alert_red, R.drawable.logo_red, R.drawable.ic_alert_green,
                        R.drawable.ic_alert_green_of_carbon, R.drawable.ic_alert_gray),
                    listOf(R.id.thunder_day_1, R.id.logo, R.id.thunder_day_2, R.id.thunder_day_3,
                        R.id.thunder_day_4_gray).map { view.image(it) }
                )
                assertEquals(
                    listOf(R.drawable.big_widget_background_first_red, R.drawable.big_widget_background_other_green,
                        R.drawable.big_widget_background_other_gray),
                    listOf(R.id.jour1, R.id.jour2, R.id.jour4).map { view.background(it) }
                )
                assertEquals(View.GONE, view.findViewById<View>(R.id.thunder_day_4).visibility)
                assertEquals(View.VISIBLE, view.findViewById<View>(R.id.thunder_day_4_gray).visibility)
            }
            // Tapping jour3 of the second widget opens the main activity with a redirect of type
            // day2_top.
            widgets.getViewFor(ids[1]).findViewById<View>(R.id.jour3).performClick()
            val started = shadowOf(app).nextStartedActivity
            assertEquals(MainActivity::class.java.name, started.component?.className)
            assertEquals("ecowatt://notification?type=day2_top", started.getStringExtra("redirect"))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun workerTakesTheCacheWhenRecentOrCurrentElseFetchesAndFallsBackToTheCacheOnError() {
        // The start callback keeps the folder the server serves, so the cached signal can be built
        // from its app_signal_001 file.
        val server = startSampleServer { folder = it }
        val id = 7
        widgets.bindAppWidgetId(id, ComponentName(app, EcoGesteBigWidget::class.java))
        // The cached signal starts tomorrow, the server's today.
        val cachedSignal = File(folder, "app_signal_001").readText().lines().drop(1).joinToString("\n")
        fun work() = runBlocking {
            TestListenableWorkerBuilder<BigWidgetUpdateService>(app)
                .setInputData(workDataOf("app_big_widget_ids" to intArrayOf(id))).build().doWork()
        }
        // Each run stores the signal tagged with version and a Version record fetched at the given
        // epoch second. It then runs the worker and returns the result with the first date shown.
        // Finally it blanks that text so the next run cannot pass on a stale view.
        fun run(version: String, fetched: Long): Pair<Result, String?> {
            CacheImpl(prefs).put("SIGNAL_V3", "$cachedSignal|$version")
            CacheImpl(prefs).put("DATA_VERSION_V4", Version(version, "1", "1", "1", fetched))
            return work() to widgets.getViewFor(id)?.text(R.id.day1_info).also {
                widgets.getViewFor(id)?.findViewById<TextView>(R.id.day1_info)?.text = ""
            }
        }
        // Fetch times are epoch seconds. A fetch 5 s ago counts as recent, while one an hour ago
        // counts only when the cached version equals the server's 001.
        val now = System.currentTimeMillis() / 1000
        val (today, tomorrow) = dayText(0).second to dayText(1).second
        assertEquals(Result.success() to tomorrow, run("000", now - 5)) // fetched 5 s ago
        assertEquals(Result.success() to tomorrow, run("001", now - 3600)) // the server's version
        assertEquals(Result.success() to today, run("000", now - 3600)) // a newer version
        assertTrue(CacheImpl(prefs).get<String>("SIGNAL_V3", String::class.java)!!.endsWith("|001"))

        server.stop(0)
        pointApiClientAtNoServer()
        // With the server stopped, an hour-old outdated cache still serves as the fallback, and
        // the worker reports success.
        assertEquals(Result.success() to tomorrow, run("000", now - 3600))
        prefs.edit().clear().commit()
        assertEquals(Result.retry(), work()) // neither the server nor a cache
    }

    @Test
    fun focusIsTheCurrentNonGreenRunElseTheNextOneElseTheCurrentGreenRun() {
        // GregorianCalendar months start at 0, so each call is a fixed calendar time offset by day
        // from one base day.
        fun at(day: Int, hour: Int, minute: Int = 0) = GregorianCalendar(2026, 0, 5 + day, hour, minute).time
        val days = listOf(
            Day(at(0, 0), listOf(Period(0, 8, GREEN, null), Period(8, 13, RED, null), Period(13, 24, OF_CARBON, null)),
                null, null, RED),
            Day(at(1, 0), listOf(Period(0, 6, OF_CARBON, null), Period(6, 24, GREEN, null)), null, null, GREEN),
            Day(at(2, 0), listOf(Period(0, 24, ORANGE, null)), null, null, ORANGE, isGray = true),
        )
        // At 10:00 inside the 8 to 13 red run, 2 h of 5 h have passed, giving 0.4, and the end is
        // 3h00 away. At 7:20 the run is still ahead, so progress is 0 with a 40-minute countdown.
        assertEquals(NextFocusPeriod(RED, at(0, 8), at(0, 13), true, 0.4f, "Fin dans 3h00"), nextFocusPeriod(days, at(0, 10)))
        assertEquals(NextFocusPeriod(RED, at(0, 8), at(0, 13), false, 0f, "Dans 40 min"), nextFocusPeriod(days, at(0, 7, 20)))
        // A run goes on across midnight.
        assertEquals(NextFocusPeriod(OF_CARBON, at(0, 13), at(1, 6), true, 0.5f, "Fin dans 8h30"),
            nextFocusPeriod(days, at(0, 21, 30)))
        // Nothing but green ahead (the gray day does not count): the current green run.
        assertEquals(NextFocusPeriod(GREEN, at(1, 6), at(2, 0), true, 1f / 3, "Fin dans 12h00"), nextFocusPeriod(days, at(1, 12)))
        // Inside the gray day nothing is chosen.
        assertNull(nextFocusPeriod(days, at(2, 12)))
    }

    @Test
    fun updateSmallWidgetDrawsThePlacedWidgetFromTheCachedSignal() {
        // The provider is installed and id 3 is bound so that updateSmallWidget finds a placed
        // small widget to draw.
        val small = ComponentName(app, SmallWidgetReceiver::class.java)
        widgets.addInstalledProvider(AppWidgetProviderInfo().apply { provider = small })
        widgets.bindAppWidgetId(3, small)
        val today = LocalDate.now()
        // Two cached days, today and tomorrow, each with one 0-24 period, and the |001 version tag
        // at the end, as in the worker test.
        CacheImpl(prefs).put("SIGNAL_V3", "$today;3;0;0-24:3;;\n${today.plusDays(1)};1;0;0-24:1;;|001")
        runBlocking { updateSmallWidget(app) }

        // Collects the texts of a view tree depth-first in child order, the order the take(2)
        // check relies on.
        fun View.texts(): List<String> =
            if (this is TextView) listOf(text.toString())
            else (this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).texts() } }
                ?: emptyList()
        // Glance's session runs on the main looper and waits on its clock.
        waitFor(60, Duration.ofMillis(20)) { widgets.getViewFor(3)?.texts()?.any { it.startsWith("Fin dans ") } == true }
        val texts = widgets.getViewFor(3).texts()
        assertEquals(listOf("PÉRIODE", "ACTUELLE"), texts.take(2))
        assertEquals(4, texts.count { it == "00" }) // both dates at midnight, hours and minutes
    }
}
