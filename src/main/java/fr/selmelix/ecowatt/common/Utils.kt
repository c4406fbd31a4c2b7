/*
 * Shared UI helpers: a French note with an inline image slot, and the map that fills that slot; an
 * hour formatter; a thin Text wrapper; an HTML-to-Spanned converter chosen by API level; and a
 * decoder from a base64 data URI to an ImageBitmap. Both the note and the map must be passed to a
 * Text that accepts inline content for the image to appear. The decoder renders SVG with
 * AndroidSVG and other formats with BitmapFactory, and yields null on blank input or when decoding
 * throws.
 */
package fr.selmelix.ecowatt.common

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.caverock.androidsvg.SVG
import fr.selmelix.ecowatt.R
import java.util.Locale
import kotlin.math.ceil

val carbonNote = buildAnnotatedString {
    append("La production d'électricité française émet déjà très peu de CO2 toute l'année. En privilégiant les heures ")
    // The id must match a key in inlineContents, or no image is drawn here.
    appendInlineContent("ofCarbon")
    append(" pour consommer, la production française peut se rapprocher du 0 émission")
}

/**
 * The placeholder is 20sp square, sized in text units so the icon scales with the font size, and
 * sits above the baseline.
 */
val inlineContents = mapOf(
    Pair(
        "ofCarbon",
        InlineTextContent(
            Placeholder(
                width = 20.sp,
                height = 20.sp,
                placeholderVerticalAlign = PlaceholderVerticalAlign.AboveBaseline
            )
        ) {
            // Shows the launcher icon, with a French content description.
            Image(painterResource(id = R.mipmap.ic_launcher), "moment faible carbone")
        }
    )
)

/** Hour of the day as "HH:00". */
fun Int.formatHour(): String = String.format(Locale.FRANCE, "%02d:00", this)

/**
 * Passes each argument unchanged to material Text, giving screens one entry point for plain-string
 * text.
 */
@Composable
fun ecoWattText(
    stringText: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE
) {
    Text(
        text = stringText,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines
    )
}

/**
 * Uses the flag-taking fromHtml on API 24 (N) and later, and the deprecated one-argument form on
 * older devices.
 */
fun String.htmlToSpanned(): Spanned =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this@htmlToSpanned, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(this@htmlToSpanned)
    }

/**
 * Converts a data URI string (base64 encoded image) into an ImageBitmap.
 * @param dataUri The data URI string (e.g., "data:image/svg+xml;base64,...").
 * @return An ImageBitmap if conversion is successful, otherwise null.
 */
@Suppress("DEPRECATION")
fun dataUriToImageBitmap(dataUri: String?): ImageBitmap? {
    // Null, empty or whitespace-only input returns null before any parsing.
    if (dataUri.isNullOrBlank()) {
        return null
    }

    // Check if the data URI is for SVG
    return if (dataUri.startsWith("data:image/svg+xml;base64,")) {
        try {
            // Extract the base64 encoded string
            val base64Data = dataUri.substring(dataUri.indexOf(",") + 1)
            // Base64.DEFAULT accepts line breaks in the input, and malformed base64 throws an
            // IllegalArgumentException, which the catch turns into null.
            val decodedBytes = Base64.decode(base64Data.toByteArray(), Base64.DEFAULT)
            // The bytes become text with the platform default charset, which is UTF-8 on Android.
            val svgString = String(decodedBytes)

            // Parse SVG
            val svg = SVG.getFromString(svgString)

            // Determine bitmap dimensions
            // Use default dimensions if the SVG dimensions are unspecified (-1)
            val width = if (svg.documentWidth != -1f) svg.documentWidth else 500f
            // Example: a document width of 120.4 gives a 121-pixel-wide bitmap after ceil, and an
            // SVG with no declared size gives 500 by 500.
            val height = if (svg.documentHeight != -1f) svg.documentHeight else 500f

            // Create bitmap
            val bitmap = Bitmap.createBitmap(
                ceil(width.toDouble()).toInt(),
                ceil(height.toDouble()).toInt(),
                Bitmap.Config.ARGB_8888
            )

            // Render SVG to bitmap
            val canvas = Canvas(bitmap)
            // The new ARGB_8888 bitmap starts fully transparent, so areas the SVG does not paint
            // stay clear.
            svg.renderToCanvas(canvas)

            bitmap.asImageBitmap()
        } catch (e: Exception) {
            // Invalid data: no bitmap
            null
        }
    } else {
        // Other image types (PNG, JPEG...) are decoded by BitmapFactory
        try {
            // Everything after the first comma is treated as base64; with no comma, indexOf gives
            // -1, so the whole string is decoded.
            val base64Data = dataUri.substring(dataUri.indexOf(",") + 1)
            val decodedBytes = Base64.decode(base64Data, Base64.DEFAULT)
            // decodeByteArray returns null for unrecognized bytes, and calling asImageBitmap on
            // that null throws, which the catch turns into null.
            BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size).asImageBitmap()
        } catch (e: Exception) {
            // Invalid data: no bitmap
            null
        }
    }
}
