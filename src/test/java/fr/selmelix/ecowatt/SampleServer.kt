package fr.selmelix.ecowatt

import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import com.sun.net.httpserver.HttpServer
import fr.selmelix.ecowatt.business.retrofit.ApiClient
import java.io.File
import java.net.ServerSocket
import java.nio.file.Files
import java.time.Duration
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import org.robolectric.Shadows.shadowOf
import stubs.contentserver.startContentServer

/**
 * The content-server stand-in on 127.0.0.1 serving a copy of the sample files whose dates are moved
 * so that the signal starts today; [edit] may change the copy first. ApiClient is pointed at it.
 */
fun startSampleServer(edit: (File) -> Unit = {}): HttpServer {
    val folder = Files.createTempDirectory("content").toFile()
    File("stubs/contentserver/files").copyRecursively(folder)
    val signal = File(folder, "app_signal_001")
    val days = ChronoUnit.DAYS.between(LocalDate.parse(signal.readText().take(10)), LocalDate.now())
    val date = Regex("\\d{4}-\\d{2}-\\d{2}")
    for (file in listOf(signal, File(folder, "ecowatt-content-2.json"))) {
        file.writeText(file.readText().replace(date) { LocalDate.parse(it.value).plusDays(days).toString() })
    }
    edit(folder)
    return startContentServer(folder).also { ApiClient.baseUrl = "http://127.0.0.1:${it.address.port}/" }
}

/** Points ApiClient at a free port of 127.0.0.1, where no server answers. */
fun pointApiClientAtNoServer() {
    ApiClient.baseUrl = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/"
}

/**
 * Idles the main looper until [condition] holds, failing after [seconds]; [step] moves the looper's
 * clock on each round, for work that waits on that clock.
 */
fun waitFor(seconds: Long, step: Duration = Duration.ZERO, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(step)
        Thread.sleep(20)
    }
}

/** Moves the Compose clock in 100 ms steps until a node matches [matcher], or none does if not [shown]. */
fun ComposeTestRule.waitForNode(matcher: SemanticsMatcher, shown: Boolean = true, timeoutMillis: Long = 30_000) =
    waitUntil(timeoutMillis) {
        mainClock.advanceTimeBy(100)
        onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() == shown
    }
