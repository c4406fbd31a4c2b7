/*
 * Keeps the home screen's weather current. On creation, and then every five minutes, it compares
 * the first three characters of the cached data version with those of the remote version model.
 * When they differ it fetches fresh weather, and otherwise it reads the cached weather. Every path
 * ends by posting weather and clearing callState, or by setting callState to the error when even
 * the cache read fails.
 */
package fr.selmelix.ecowatt.ui.home

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fr.selmelix.ecowatt.business.Period
import fr.selmelix.ecowatt.business.Weather
import fr.selmelix.ecowatt.common.EcoWattViewModel
import java.util.Timer
import kotlin.concurrent.fixedRateTimer

class HomeViewModel(sharedPreferences: SharedPreferences) : EcoWattViewModel(sharedPreferences) {

    val mutableGraySignalShown = MutableLiveData(false)
    val graySignalShown: LiveData<Boolean> = mutableGraySignalShown

    val mutableAlertShown = MutableLiveData(false)
    val alertShown: LiveData<Boolean> = mutableAlertShown

    val mutableAlertPeriod = MutableLiveData<Period?>(null)
    val alertPeriod: LiveData<Period?> = mutableAlertPeriod

    private val timer: Timer

    init {
        loadPrevisions()
        // Reload the forecasts every five minutes, until the view model is cleared
        timer = fixedRateTimer("timer", false, 0L, 5 * 60 * 1000L) {
            loadPrevisions()
        }
    }

    private val mutableWeather = MutableLiveData<Weather>()
    val weather: LiveData<Weather> = mutableWeather

    fun loadPrevisions() {
        // Only the first three-character chunk is compared; the later chunks belong to the cache
        // and are kept as they are.
        val version = repository.getDataVersionCached().chunked(3)[0]
        this.execute({ repository.getVersionModel() }, { model ->
            val isUpdated = model.chunked(3)[0] == version
            if (!isUpdated) {
                val cachedVersion = repository.getDataVersionCached()
                // Replaces only the first chunk, so with cached "abcdefghi" and model "xyz…" the
                // new version is "xyzdefghi"; the cached value needs at least seven characters for
                // index 2 to exist.
                val newVersion = model.chunked(3)[0] +
                        cachedVersion.chunked(3)[1] +
                        cachedVersion.chunked(3)[2]
                // This is saved before fetching, as getWeather reads the signal's key from it; a
                // failed fetch puts the previous first chunk back, so the next tick fetches again.
                repository.cacheDataSource.put("DATA_VERSION_V3", newVersion)
                this.execute({ repository.getWeather() }, { weather ->
                    mutableWeather.value = weather
                    callState.value = null
                }, {
                    // Puts the old first chunk back in front of whatever follows it now.
                    repository.cacheDataSource.put("DATA_VERSION_V3", version + repository.getDataVersionCached().drop(3))
                    loadCacheData()
                })
            } else {
                loadCacheData()
            }
        }, {
            // If the version model cannot be fetched, fresh weather is tried anyway, and the cache
            // is the last fallback.
            this.execute({ repository.getWeather() }, { weather ->
                mutableWeather.value = weather
                callState.value = null
            }, { loadCacheData() })
        })
    }

    override fun onCleared() = timer.cancel()

    /**
     * Final fallback, and the only path that puts an error into callState.
     */
    private fun loadCacheData() {
        this.execute({
            this.repository.getWeatherCached()
        }, { weather ->
            mutableWeather.value = weather
            callState.value = null
        }, {
            callState.value = it
        })
    }
}
