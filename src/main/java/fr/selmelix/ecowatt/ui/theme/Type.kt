/*
 * Holds the app's text sizes in one class whose constructor defaults are the values. AppTypography
 * keeps every default and is what Theme.kt provides through LocalAppTypo.
 */
package fr.selmelix.ecowatt.ui.theme

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * This is the platform's default font, used by the base text style in Theme.kt.
 */
val AppFontFamily: FontFamily = FontFamily.Default

class Typography(
    val body: TextUnit = 14.sp,
    val bodyLineHeight: TextUnit = 20.sp,
    val button: TextUnit = 14.sp,
    val cardText: TextUnit = 14.sp,
    val categoryTitle: TextUnit = 20.sp,
    val fontSize: TextUnit = 14.sp,
    val header: TextUnit = 24.sp,
    val iconFontSize: TextUnit = 16.sp,
    val labelSize: TextUnit = 14.sp,
    val lineHeight: TextUnit = 20.sp,
    val linkCardTitle: TextUnit = 16.sp,
    val linkFontSize: TextUnit = 12.sp,
    val medium: TextUnit = 16.sp,
    val subtitle: TextUnit = 14.sp,
    val title: TextUnit = 18.sp
)

val AppTypography = Typography()
