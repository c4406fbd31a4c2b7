package fr.selmelix.ecowatt.ui.splash

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import fr.selmelix.ecowatt.business.datasources.LocalDataSourceImpl
import fr.selmelix.ecowatt.business.models.dto.AppRequirements

/**
 * The splash writes the mutable holders too; observers get the read-only LiveData views below.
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

    val mutableUpdateRecommended: MutableLiveData<Boolean> = MutableLiveData(false)
    val updateRecommended: LiveData<Boolean> = mutableUpdateRecommended

    val mutableUpdateRequired: MutableLiveData<Boolean> = MutableLiveData(false)
    val updateRequired: LiveData<Boolean> = mutableUpdateRequired

    val mutableCanContinue: MutableLiveData<Boolean> = MutableLiveData(false)
    val canContinue: LiveData<Boolean> = mutableCanContinue

    /**
     * Compares the cached app requirements with the app's version name: below the required
     * version, updateRequired; below the recommended one, updateRecommended (the dialog that lets
     * the user go on); else canContinue, which goes on.
     */
    fun checkRequirements(appVersion: String) {
        val requirements = dataSource.getAppRequirements() ?: AppRequirements()
        mutableRequirements.value = requirements
        when {
            isOlder(appVersion, requirements.minReqVersionAndroid) -> mutableUpdateRequired.value = true
            isOlder(appVersion, requirements.minRecoAndroid) -> mutableUpdateRecommended.value = true
            else -> mutableCanContinue.value = true
        }
    }

    // Dot-separated numbers compared one by one, a missing or non-numeric part counting as 0.
    private fun isOlder(version: String, minimum: String): Boolean {
        val parts = version.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val minimumParts = minimum.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(parts.size, minimumParts.size)) {
            val part = parts.getOrElse(i) { 0 }
            val minimumPart = minimumParts.getOrElse(i) { 0 }
            if (part != minimumPart) return part < minimumPart
        }
        return false
    }

}
