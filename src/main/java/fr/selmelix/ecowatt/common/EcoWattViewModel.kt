package fr.selmelix.ecowatt.common

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fr.selmelix.ecowatt.business.EcoWattRepository
import fr.selmelix.ecowatt.business.EcoWattRepositoryImpl
import fr.selmelix.ecowatt.business.datasources.LocalDataSourceImpl
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

open class EcoWattViewModel(sharedPreferences: SharedPreferences) : ViewModel() {

    val repository: EcoWattRepository = EcoWattRepositoryImpl(sharedPreferences)
    val localDataSource = LocalDataSourceImpl(sharedPreferences)

    val error = MutableLiveData<Throwable?>()
    val callState = MutableLiveData<Throwable?>()

    val mutableNoInternet = MutableLiveData(false)
    val noInternet: LiveData<Boolean> = mutableNoInternet

    /**
     * Runs block off the main thread, then hands its result or failure to the main thread, so the
     * callbacks always run after the caller returned (Main, not Main.immediate: a block done before
     * withContext suspends would else call back at once). A network failure also sets noInternet.
     */
    fun <T> execute(block: suspend () -> T, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            val result = try {
                withContext(Dispatchers.IO) { block() }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (e is IOException) mutableNoInternet.value = true
                onError(e)
                return@launch
            }
            onSuccess(result)
        }
    }
}
