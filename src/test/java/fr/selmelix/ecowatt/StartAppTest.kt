package fr.selmelix.ecowatt

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start: MainActivity under Robolectric against the content-server stand-in, on the deep
 * link given as -Duri=..., writing what it shows after -Dwait=... ms of real time to -Dscreenshot=... (a PNG).
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartAppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val server = startSampleServer()
        val uri = System.getProperty("uri")
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        if (uri != null) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(uri))
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            compose.mainClock.autoAdvance = false
            compose.mainClock.advanceTimeBy(500)
            if (uri == null) compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertExists()
            // Real time passes while the app runs: its requests answer on their own threads and hand
            // their results to the main looper, which waitForIdle lets run.
            repeat((System.getProperty("wait", "0").toLong() / 100).toInt()) {
                compose.mainClock.advanceTimeBy(100)
                compose.waitForIdle()
                Thread.sleep(100)
            }
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                File(System.getProperty("screenshot", "target/screenshot.png")).outputStream().use {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                }
            }
        }
        server.stop(0)
    }
}
