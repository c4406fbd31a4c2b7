/*
 * Gives viewModel() a NotificationViewModel built on the preferences passed in.
 */
package fr.selmelix.ecowatt.common

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import fr.selmelix.ecowatt.ui.notification.NotificationViewModel

@Suppress("UNCHECKED_CAST")
class NotificationViewModelFactory(val sharedPreferences: SharedPreferences) :
    ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so the unchecked cast holds only when T is NotificationViewModel.
        return NotificationViewModel(sharedPreferences) as T
    }
}
