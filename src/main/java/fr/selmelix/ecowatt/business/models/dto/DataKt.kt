@file:JvmName("DataKt")

package fr.selmelix.ecowatt.business.models.dto

/**
 * Fallback for Data.signals. Levels 0 to 3 are matched against Energy ordinals by
 * findSignalByEnergy, so every ordinal that gets looked up needs an entry here.
 */
val defaultSignals = listOf(
    Signal(
        "Production décarbonée",
        "La production d'électricité française émet déjà très peu de CO₂ toute l'année. En privilégiant les heures %%leaf%%  pour consommer, la production française peut se rapprocher du 0 émission",
        0,
        true
    ),
    Signal(
        "Pas d'alerte",
        "Pas d'alerte.\r\nNous pouvons agir en faveur du climat en consommant pendant les heures %%leaf%%, durant lesquelles la France peut couvrir complètement ses besoins en électricité sans émettre de gaz à effet de serre.",
        1,
        true
    ),
    Signal(
        "Système électrique tendu",
        "Le système électrique est tendu. Les éco-gestes sont les bienvenus.",
        2,
        false
    ),
    Signal(
        "Système électrique très tendu",
        "Le système électrique est très tendu. Des coupures sont inévitables si nous ne baissons pas notre consommation.",
        3,
        false
    ),
)
