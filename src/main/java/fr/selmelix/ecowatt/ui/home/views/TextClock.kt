/*
 * Shows a live clock by hosting Android's TextClock view in Compose. A text style is built from
 * theme values, and its font family is resolved into a platform Typeface. The view factory then
 * copies the format, size, color and typeface onto the new view.
 */
package fr.selmelix.ecowatt.ui.home.views

import android.graphics.Typeface
import android.widget.TextClock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import fr.selmelix.ecowatt.ui.theme.AppFontFamily
import fr.selmelix.ecowatt.ui.theme.EcowattTheme

@Composable
fun TextClock(
    modifier: Modifier = Modifier,
    format: String = "kk:mm",
) {
    val color = EcowattTheme.colors.text
    val typography =
        TextStyle(
            fontWeight = FontWeight.SemiBold,
            fontFamily = AppFontFamily,
            letterSpacing = (-0.26).sp,
            fontSize = EcowattTheme.typography.body,
            lineHeight = EcowattTheme.typography.bodyLineHeight,
        )
    val resolver = LocalFontFamilyResolver.current
    // resolve returns a State whose value on Android is a Typeface. Keying remember on the
    // resolver and the style avoids resolving again on every recomposition.
    val typeface =
        remember(resolver, typography) {
            resolver.resolve(
                typography.fontFamily,
                typography.fontWeight ?: FontWeight.Normal,
                typography.fontStyle ?: FontStyle.Normal,
                typography.fontSynthesis ?: FontSynthesis.All,
            )
        }.value as Typeface

    // Only a factory is given, so these values are applied once, when the view is created, and are
    // not pushed again on later recompositions.
    AndroidView(
        factory = { context ->
            TextClock(context).apply {
                @Suppress("DEPRECATION")
                run {
                    format24Hour?.let { format24Hour = format }
                    format12Hour?.let { format12Hour = format }
                }
                timeZone?.let { timeZone = it }
                // TextView's one-argument text size setter reads the float as sp, so the style's
                // sp value passes through unchanged.
                textSize = typography.fontSize.value
                setTextColor(color.toArgb())
                this.typeface = typeface
            }
        },
        modifier = modifier,
    )
}
