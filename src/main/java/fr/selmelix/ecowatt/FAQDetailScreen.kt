/*
 * Shows FAQDetail, sending back through the activity's back dispatcher and using the activity's
 * home view model.
 */
package fr.selmelix.ecowatt

import androidx.compose.runtime.Composable
import fr.selmelix.ecowatt.ui.faq.FAQDetail
import fr.selmelix.ecowatt.ui.faq.FAQViewModel

@Composable
fun FAQDetailScreen(faqModel: FAQViewModel, activity: MainActivity) {
    FAQDetail({ activity.onBackPressedDispatcher.onBackPressed() }, faqModel, activity.homeViewModel)
}
