package fr.selmelix.ecowatt.business

import fr.selmelix.ecowatt.ui.home.Energy

fun Settings.selectSetting(energy: Energy) = when (energy) {
    Energy.LOW -> lowEnergyValue
    Energy.HIGH -> highEnergyValue

    // Here DELESTAGE shares the extra-high value, as there is no separate setting.
    Energy.EXTRA_HIGH, Energy.DELESTAGE -> extraHighEnergyValue
}
