package fr.selmelix.ecowatt.ui.splash

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import fr.selmelix.ecowatt.business.datasources.LocalDataSourceImpl
import fr.selmelix.ecowatt.business.models.dto.AppRequirements

/**
 * Mutable holders stay private; observers only get the read-only LiveData views below.
 */
class AppRequirementsViewModel(sharedPreferences: SharedPreferences) :
    ViewModel() {

    private val dataSource: LocalDataSourceImpl =
        LocalDataSourceImpl(sharedPreferences)

    /**
     * Seeded with a default AppRequirements and false flags so observers get a value as soon as
     * they subscribe.
     */
    private val mutableRequirements: MutableLiveData<AppRequirements> = MutableLiveData(AppRequirements())
    val requirements: LiveData<AppRequirements> = mutableRequirements

    private val mutableDismissed: MutableLiveData<Boolean> = MutableLiveData(false)
    val dismissed: LiveData<Boolean> = mutableDismissed

    private val mutableUpdateRequired: MutableLiveData<Boolean> = MutableLiveData(false)
    val updateRequired: LiveData<Boolean> = mutableUpdateRequired

    private val mutableNewVersionAvailable: MutableLiveData<Boolean> = MutableLiveData(false)
    val newVersionAvailable: LiveData<Boolean> = mutableNewVersionAvailable

}
