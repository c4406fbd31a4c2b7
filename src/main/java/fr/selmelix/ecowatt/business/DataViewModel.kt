package fr.selmelix.ecowatt.business

import android.content.SharedPreferences

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.reflect.TypeToken

import fr.selmelix.ecowatt.common.EcoWattViewModel

class DataViewModel(sharedPreferences: SharedPreferences) : EcoWattViewModel(sharedPreferences) {
    val state: MutableLiveData<Data>
    val stateView: LiveData<Data>

    init {
        when {
            // Versions are split into three-character chunks and only the second is compared, so
            // "abcdefghi" vs "xxxdefyyy" counts as equal. Fewer than four characters throws.
            repository.getDataVersionCached().chunked(3)[1] != repository.getDataVersionS3Cached().chunked(3)[1] -> {

                val newPart = repository.getDataVersionS3Cached().chunked(3)[1]

                // A failed fetch falls back to the cached data and keeps the cached version, so the
                // content is fetched again next time.
                execute({ repository.getData() }, {
                    val oldData = repository.getDataVersionCached()

                    // Keep the outer chunks of the cached version and take the middle one from the remote version
                    val newEtag = oldData.chunked(3)[0] + newPart + oldData.chunked(3)[2]

                    // Stored once the content is fetched, with the outer chunks as they are then.
                    repository.cacheDataSource.put("DATA_VERSION_V3", newEtag)
                    state.value = it
                }, { loadCacheData() })
            }
            else -> {
                loadCacheData()
            }
        }

        this.state = MutableLiveData(
            Data(
                emptyList(),
                emptyList(),
                emptyList(),
                "",
                emptyList()
            )
        )
        this.stateView = this.state
    }

    private fun loadCacheData() {
        execute(
            {
                val token = object : TypeToken<Data>() {}.type
                repository.cacheDataSource.get<Data>("DATA_V2", token)
            },
            { data -> data?.apply { state.value = this } }, {})
    }
}
