/*
 * Defines the signal's level colors and AppColors, whose constructor fields are vars so that
 * ProvideAppColors in Theme.kt can copy new values onto one remembered instance. The default()
 * companion builds the dark palette that Theme.kt provides and that LocalAppColors falls back on.
 */
package fr.selmelix.ecowatt.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

val colorWhite = Color.White
val colorDateTimeGreen = Color(0xFF2ECC71)
val colorDateTimeOrange = Color(0xFFF39C12)
val colorDateTimeRed = Color(0xFFE74C3C)
val colorDateTimeDefault = Color(0xFFDDE3EA)

class AppColors(
    var primary: Color,
    var secondary: Color,
    var tertiary: Color,
    var background: Color,
    var surface: Color,
    var error: Color,
    var onPrimary: Color,
    var onSecondary: Color,
    var onTertiary: Color,
    var onBackground: Color,
    var onSurface: Color,
    var onError: Color,
    var outline: Color,
    var divider: Color,
    var isDark: Boolean
) {
    // These are set in the class body, so every AppColors gets the same level, offline and
    // text-size values, whatever its constructor receives.
    val green = colorDateTimeGreen
    val orange = colorDateTimeOrange
    val red = colorDateTimeRed
    val offlineBackground = Color(0xFF3A4250)
    val offlineText = Color(0xFFA0A7B0)
    val textSize: TextUnit = 16.sp
    val lineHeight: TextUnit = 23.sp

    // This is a getter, so it follows onBackground after ProvideAppColors overwrites it; with
    // default() it is white.
    val text: Color get() = onBackground

    companion object {
        /**
         * Each call builds a new instance.
         */
        fun default(): AppColors = AppColors(
            primary = Color(0xFF4A90E2),
            secondary = Color(0xFF8AB4F8),
            tertiary = Color(0xFFB0BEC5),
            background = Color(0xFF0B1A33),
            surface = Color(0xFF152A4A),
            error = Color(0xFFE53935),
            onPrimary = Color.White,
            onSecondary = Color(0xFF0B1A33),
            onTertiary = Color(0xFF0B1A33),
            onBackground = Color.White,
            onSurface = Color.White,
            onError = Color.White,
            outline = Color(0xFF5C6B80),
            divider = Color(0x1FFFFFFF),
            isDark = true
        )
    }
}
