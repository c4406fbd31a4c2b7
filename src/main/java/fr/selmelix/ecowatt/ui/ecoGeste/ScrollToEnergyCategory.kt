package fr.selmelix.ecowatt.ui.ecoGeste

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import fr.selmelix.ecowatt.business.Data
import fr.selmelix.ecowatt.ui.home.Energy

/**
 * Scrolls the list to the category whose signal matches the current energy.
 */
internal class ScrollToEnergyCategory(
    private val listState: LazyListState,
    private val dataState: State<Data>,
    private val energyState: State<Energy?>
) {
    suspend fun scrollToEnergyCategory() {
        // Signal of the category matching the current energy
        val category: CategoryDto? =
            dataState.value.categories
                .firstOrNull { category ->
                    category.signal == when (energyState.value) {
                        Energy.OF_CARBON -> "0"
                        Energy.GREEN -> "1"
                        // ORANGE and RED share signal "2". A null energy matches only a category
                        // whose signal is null.
                        Energy.ORANGE, Energy.RED -> "2"
                        null -> null
                    }
                }
        category?.let {
            // The list item sits two positions after its index in categories. For example,
            // category 0 scrolls to item 2.
            val index = dataState.value.categories.indexOf(it) + 2
            listState.animateScrollToItem(index)
        }
    }
}
