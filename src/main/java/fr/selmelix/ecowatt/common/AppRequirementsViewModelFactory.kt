/*
 * Supplies AppRequirementsViewModel instances that share the SharedPreferences passed to this
 * factory, for code that gets its view models through ViewModelProvider.
 */
package fr.selmelix.ecowatt.common

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import fr.selmelix.ecowatt.ui.splash.AppRequirementsViewModel

@Suppress("UNCHECKED_CAST")
class AppRequirementsViewModelFactory(val sharedPreferences: SharedPreferences) :
    ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass and always builds AppRequirementsViewModel, so asking for any other
        // class fails with a ClassCastException where the result is used.
        return AppRequirementsViewModel(sharedPreferences) as T
    }
}
