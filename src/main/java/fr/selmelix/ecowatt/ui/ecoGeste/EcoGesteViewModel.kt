/*
 * Holds a mode index that starts at 0 and can be written through the public mutable field, plus a
 * Data that starts null and is exposed only read-only.
 */
package fr.selmelix.ecowatt.ui.ecoGeste

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import fr.selmelix.ecowatt.business.Data

class EcoGesteViewModel(
) : ViewModel() {

    val mutableModeSelected = MutableLiveData(0)

    val modeIndexLive: LiveData<Int> = mutableModeSelected

    private val _data = MutableLiveData<Data?>(null)

    val dataLive: LiveData<Data?> = _data
}
