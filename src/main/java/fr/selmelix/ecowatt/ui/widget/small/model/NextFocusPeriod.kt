package fr.selmelix.ecowatt.ui.widget.small.model

import fr.selmelix.ecowatt.business.models.Energy
import java.util.Date

/**
 * The focus period the small widget shows: from lastDate to nextDate, running now when isCurrent.
 * progress is the elapsed share of it (0 while it is ahead) and text the time left to its end or
 * start.
 */
data class NextFocusPeriod(
    val energy: Energy,
    val lastDate: Date,
    val nextDate: Date,
    val isCurrent: Boolean,
    val progress: Float,
    val text: String,
)
