package fr.selmelix.ecowatt.ui.faq

import androidx.compose.runtime.Composable

/**
 * Invoking this composable adds nothing to the composition or layout.
 */
val faqDetailLambda: @Composable () -> Unit = { /* no-op */ }
