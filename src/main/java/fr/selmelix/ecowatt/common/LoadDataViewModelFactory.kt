/*
 * Builds LoadDataViewModel from the SharedPreferences and Application given to the constructor, so
 * ViewModelProvider can create a view model that needs these arguments.
 */
package fr.selmelix.ecowatt.common

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class LoadDataViewModelFactory(
    val sharedPreferences: SharedPreferences,
    val application: Application,
) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested modelClass is never checked, so the unchecked cast only holds when callers
        // ask for LoadDataViewModel.
        return LoadDataViewModel(sharedPreferences, application) as T
    }
}
