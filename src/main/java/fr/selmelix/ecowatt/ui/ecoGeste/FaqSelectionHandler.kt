/*
 * Builds a callback that parses a string position, copies that FAQ entry into
 * faqViewModel.mutableFaqs and then dismisses.
 */
package fr.selmelix.ecowatt.ui.ecoGeste

import androidx.compose.runtime.State
import fr.selmelix.ecowatt.ui.faq.FAQModelDto
import fr.selmelix.ecowatt.ui.faq.FAQViewModel

internal fun faqSelectionHandler(
    faqViewModel: FAQViewModel,
    onDismiss: () -> Unit,
    faqModelsState: State<EcoGesteUiState>,
): (String) -> Unit = { index ->
    runCatching {
        // Non-numeric input does nothing. An out-of-range position, such as 5 with three entries,
        // throws inside runCatching, so onDismiss is skipped.
        index.toIntOrNull()?.let { position ->
            faqViewModel.mutableFaqs.value =
                faqModelsState.value.faqModels[position]
            onDismiss()
        }
    }
}

data class EcoGesteUiState(val faqModels: List<FAQModelDto>)
