/*
 * Covers the notification features. The first start subscribes every topic and asks for the
 * notification permission only once. The switches on the notification screen subscribe and
 * unsubscribe a topic, and a new topic list drops the topics it no longer contains. A push message
 * is posted on a channel named after the app. Registered topics are read back through
 * LocalDataSourceImpl on the same default preferences the app uses. Flags such as SHOW_TUTO and
 * SHOW_PERMS are set first to skip the prompts or to reach them.
 */
package fr.selmelix.ecowatt.notification

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.core.app.NotificationCompat
import androidx.preference.PreferenceManager
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.messaging.RemoteMessage
import com.rte.ecowatt.R
import fr.selmelix.ecowatt.MainActivity
import fr.selmelix.ecowatt.business.datasources.LocalDataSourceImpl
import fr.selmelix.ecowatt.common.LoadDataViewModel
import fr.selmelix.ecowatt.startSampleServer
import fr.selmelix.ecowatt.ui.notification.NotificationDto
import fr.selmelix.ecowatt.ui.notification.NotificationService
import fr.selmelix.ecowatt.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Notification topics, push messages and the notification permission. */
@RunWith(AndroidJUnit4::class)
class NotificationTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * Each test instance starts its own sample server, which stop shuts down after the test.
     */
    private val server = startSampleServer()

    @After
    fun stop() = server.stop(0)

    /**
     * Reads the topics the app saved as registered; it may be null, hence the null-aware uses.
     */
    private fun registered() = LocalDataSourceImpl(prefs).getTopics()

    @Test
    fun firstStartRegistersAllTopicsAndAsksThePermissionOnce() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.mainClock.autoAdvance = false
            // Each poll moves the manual clock on by 100 ms and idles, since nothing progresses
            // otherwise; the loop ends once three topics are registered.
            compose.waitUntil(30_000) { compose.mainClock.advanceTimeBy(100); compose.waitForIdle(); registered()?.size == 3 }
            assertEquals(setOf("signal_rouge", "signal_orange", "heures_decarbonees"), registered()!!.toSet())
            // The flag is still unset because the permission request has not been answered yet.
            assertFalse(prefs.contains("SHOW_PERMS"))
            scenario.onActivity { activity ->
                val request = shadowOf(activity).lastRequestedPermission
                assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
                // The callback is invoked directly with a denial, after which SHOW_PERMS must be
                // stored as false.
                activity.onRequestPermissionsResult(
                    request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)
                )
            }
        }
        assertFalse(prefs.getBoolean("SHOW_PERMS", true))
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.mainClock.autoAdvance = false
            // Half a second of clock passes, and no request may have been made on this second
            // start.
            compose.mainClock.advanceTimeBy(500)
            scenario.onActivity { assertNull(shadowOf(it).lastRequestedPermission) }
        }
    }

    @Test
    fun switchesSubscribeAndUnsubscribeThroughTheScreen() {
        // Both prompts are skipped so the deep link lands straight on the notification screen.
        prefs.edit().putBoolean("SHOW_TUTO", false).putBoolean("SHOW_PERMS", false).commit()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("ecowatt://notification"), app, MainActivity::class.java)
        ActivityScenario.launch<MainActivity>(intent).use {
            compose.waitUntil(30_000) { compose.onAllNodesWithText("Signal orange").fetchSemanticsNodes().isNotEmpty() }
            // The second toggleable node, which this test expects to control signal_orange.
            val switch = compose.onAllNodes(isToggleable())[1]
            switch.assertIsOff().performClick()
            switch.assertIsOn()
            assertEquals(listOf("signal_orange"), registered())
            switch.performClick()
            switch.assertIsOff()
            // After unsubscribing, the stored list is empty rather than null.
            assertEquals(emptyList<String>(), registered())
            // Firebase queues both topic operations (its servers are out of reach, so they stay queued).
            val firebaseQueue = app.getSharedPreferences("com.google.android.gms.appid", 0)
            compose.waitUntil(30_000) {
                firebaseQueue.getString("topic_operation_queue", "")!!.split(",").containsAll(listOf("S!signal_orange", "U!signal_orange"))
            }
        }
    }

    @Test
    fun newTopicListUnsubscribesRemovedTopics() {
        // Only the tutorial is skipped here.
        prefs.edit().putBoolean("SHOW_TUTO", false).commit()
        val cache = LocalDataSourceImpl(prefs).cacheDataSource
        // The cached topic list holds signal_rouge and "ancien", and both are registered.
        cache.put("NOTIFICATION_TOPICS_V2", listOf(NotificationDto("signal_rouge", "Signal rouge"), NotificationDto("ancien", "Ancien")))
        cache.put("REGISTERED_TOPICS", listOf("ancien", "signal_rouge"))
        // Building the view model starts a load, and waitFor polls until refreshed is true.
        LoadDataViewModel(prefs, app).also { vm -> waitFor(30) { vm.refreshed.value == true } }
        // "ancien" is absent from the served topics, so it is unsubscribed, signal_rouge stays,
        // and the subscription prompt flag is raised.
        assertEquals(listOf("signal_rouge"), registered())
        assertTrue(prefs.getBoolean("SHOW_NOTIF_SUBSCRIPTION", false))
        // A new notification version with the same topics unsubscribes nothing and does not prompt.
        prefs.edit().remove("DATA_VERSION_V4").putBoolean("SHOW_NOTIF_SUBSCRIPTION", false).commit()
        LoadDataViewModel(prefs, app).also { vm -> waitFor(30) { vm.refreshed.value == true } }
        assertEquals(listOf("signal_rouge"), registered())
        assertFalse(prefs.getBoolean("SHOW_NOTIF_SUBSCRIPTION", false))
    }

    @Test
    fun pushMessageIsPostedOnTheAppChannel() {
        // setupService creates the service and runs its onCreate.
        val service = Robolectric.setupService(NotificationService::class.java)
        service.onMessageReceived(
            RemoteMessage.Builder("x").setData(
                mapOf("gcm.n.e" to "1", "gcm.n.title" to "Signal rouge", "gcm.n.body" to "Demain de 8h à 13h")
            ).build()
        )
        val manager = app.getSystemService(NotificationManager::class.java)!!
        val posted = shadowOf(manager).allNotifications.single()
        val appName = app.getString(R.string.app_name)
        // The post uses a channel whose id is the app name, and that channel must have been
        // created.
        assertEquals(appName, posted.channelId)
        assertNotNull(manager.getNotificationChannel(appName))
        assertEquals("Signal rouge", posted.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("Demain de 8h à 13h", posted.extras.getString(NotificationCompat.EXTRA_TEXT))
    }
}
