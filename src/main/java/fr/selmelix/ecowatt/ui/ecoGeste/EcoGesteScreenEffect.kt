/*
 * Launches a coroutine that watches the selection and header states. Each time either one changes,
 * it scrolls the list back to item 1 if the user has scrolled past it.
 */
package fr.selmelix.ecowatt.ui.ecoGeste

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun EcoGesteScreenEffect(
    coroutineScope: CoroutineScope,
    listState: LazyListState,
    headerState: State<*>,
    selectionState: State<*>,
) {
    coroutineScope.launch {
        // Brings the sticky header back to the top when the displayed content changes
        snapshotFlow { selectionState.value to headerState.value }
            .collect {
                // At index 0 or 1, the scroll position is left alone.
                if (listState.firstVisibleItemIndex >= 2) {
                    listState.scrollToItem(1)
                }
            }
    }
}
