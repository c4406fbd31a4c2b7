package fr.selmelix.ecowatt.business

import fr.selmelix.ecowatt.ui.home.Energy

fun Settings.selectSetting(energy: Energy) = when (energy) {
    Energy.OF_CARBON -> lowEnergyValue
    Energy.GREEN -> highEnergyValue

    // Here RED shares the extra-high value, as there is no separate setting.
    Energy.ORANGE, Energy.RED -> extraHighEnergyValue
}
