/*
 * Builds a new TextView from an HTML string. The text is white, bold, converted and trimmed, its
 * link spans are made clickable through LinkMovementMethod, and overflow is ellipsized at the end.
 */
package fr.selmelix.ecowatt.ui.ecoGeste

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.compose.ui.unit.TextUnit
import androidx.core.content.ContextCompat
import com.rte.ecowatt.R
import fr.selmelix.ecowatt.common.htmlToSpanned

internal class CardTextViewFactory(
    private val context: Context,
    private val textSize: TextUnit,
    private val text: String
) : (Context) -> TextView {
    override fun invoke(ct: Context): TextView {
        return TextView(ct).apply {
            // The white color is resolved through the context given to the constructor, not the ct
            // argument the view is built with.
            setTextColor(ContextCompat.getColor(this@CardTextViewFactory.context, R.color.white))
            setTextSize(this@CardTextViewFactory.textSize.value)
            setText(this@CardTextViewFactory.text.htmlToSpanned().trim())
            movementMethod = LinkMovementMethod.getInstance()
            typeface = Typeface.DEFAULT_BOLD
            ellipsize = TextUtils.TruncateAt.END
        }
    }
}
