/*
 * Helpers for a widget: getData chooses between weather cached in shared preferences and a network
 * fetch, a BroadcastReceiver extension runs suspend work until the broadcast's pending result is
 * finished, and nextQuarterHour gives the next quarter-hour time.
 */
package fr.selmelix.ecowatt.ui.widget

import android.content.BroadcastReceiver
import android.content.Context
import androidx.preference.PreferenceManager
import fr.selmelix.ecowatt.business.datasources.LocalDataSourceImpl
import fr.selmelix.ecowatt.business.datasources.NetworkDataSourceImpl
import fr.selmelix.ecowatt.business.models.Weather
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

// Uses the cached weather while the cached version is recent or still current,
// otherwise fetches newer data; falls back to the cache on any error.
internal suspend fun getData(context: Context): Weather? {
    val preferences = PreferenceManager.getDefaultSharedPreferences(context)
    val networkDS = NetworkDataSourceImpl(preferences)
    val localDS = LocalDataSourceImpl(preferences)
    try {
        val cache = localDS.getVersion()
        val fetched = ZonedDateTime.ofInstant(
            Instant.ofEpochSecond(cache?.dateFetched ?: 0),
            ZoneId.systemDefault()
        )
        // A cache fetched within the last 15 seconds is reused without any network call; for
        // example, fetched at second 100 and now at 110 gives a maxAge of 95, so the cache wins.
        val maxAge = ZonedDateTime.now().minusSeconds(15)

        return when {
            cache != null && fetched.toEpochSecond() >= maxAge.toEpochSecond() -> {
                Timber.v("LUCIEN Use data cache")
                localDS.getWeather()
            }
            else -> {
                Timber.v("LUCIEN Fetch newer version")
                val latestVersion = networkDS.getVersionModel().signal
                // An unchanged signal means the cached weather is still current, so only the
                // version is fetched and not the data.
                if (cache?.signal == latestVersion) {
                    Timber.v("LUCIEN Use data cache")
                    localDS.getWeather()
                } else {
                    Timber.v("LUCIEN Fetch newer data")
                    networkDS.getSignal(latestVersion)
                }
            }
        }
    } catch (e: Exception) {
        Timber.v("LUCIEN load error: ${e.message}")
        // Any failure, network included, falls back to the cache, which may itself be null.
        return localDS.getWeather()
    }
}

fun BroadcastReceiver.goAsync(block: suspend CoroutineScope.() -> Unit) {
    val pendingResult = goAsync()
    GlobalScope.launch(EmptyCoroutineContext) {
        try {
            block()
        } finally {
            pendingResult.finish()
        }
    }
}

// Next quarter-hour boundary after the current time.
fun nextQuarterHour(): ZonedDateTime {
    val now = ZonedDateTime.now()
    // Integer division picks the next slot: 10:37 gives 37/15=2, so 10:45; exactly 10:45 gives
    // 11:00.
    return now.truncatedTo(ChronoUnit.HOURS).plusMinutes(
        15 * (1 + (now.minute / 15)).toLong()
    )
}
