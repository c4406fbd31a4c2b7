/*
 * Gives viewModel() a HomeViewModel built on the preferences passed in.
 */
package fr.selmelix.ecowatt.common

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import fr.selmelix.ecowatt.ui.home.HomeViewModel

@Suppress("UNCHECKED_CAST")
class HomeViewModelFactory(val sharedPreferences: SharedPreferences) :
    ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so the unchecked cast holds only when T is HomeViewModel.
        return HomeViewModel(sharedPreferences) as T
    }
}
