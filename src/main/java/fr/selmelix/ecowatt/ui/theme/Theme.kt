/*
 * Builds the app's Compose theme. Three static composition locals carry the color palette, the
 * dimensions and the typography. The EcowattTheme composable provides all three inside a Column
 * padded for the system bars, then hands its content to a Material Scaffold. The EcowattTheme
 * object reads those locals back from any composable under that tree, and several of its property
 * names return the same value.
 */
package fr.selmelix.ecowatt.ui.theme

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The default applies only when a composable reads the local outside any provider. Because the
 * local is static, providing a different object recomposes the whole provided content, not just
 * the composables that read it.
 */
val LocalAppDimens =
    androidx.compose.runtime.staticCompositionLocalOf { AppDimens }

val LocalAppTypo =
    androidx.compose.runtime.staticCompositionLocalOf { AppTypography }

val LocalAppColors =
    androidx.compose.runtime.staticCompositionLocalOf { AppColors.default() }

/**
 * Reads the values provided by [EcowattTheme] (the composable), like MaterialTheme does.
 */
object EcowattTheme {
    /**
     * Inside the theme tree this returns the palette kept by ProvideAppColors. Outside it, the
     * local's default, AppColors.default(), is used.
     */
    val colors: AppColors
        @Composable @ReadOnlyComposable get() = LocalAppColors.current
    /**
     * dimens, dimensions and spacing all read the same local and return the same object. The three
     * Typography getters below do the same with LocalAppTypo.
     */
    val dimens: Dimensions
        @Composable @ReadOnlyComposable get() = LocalAppDimens.current
    val dimensions: Dimensions
        @Composable @ReadOnlyComposable get() = LocalAppDimens.current
    val spacing: Dimensions
        @Composable @ReadOnlyComposable get() = LocalAppDimens.current
    val fontSizes: Typography
        @Composable @ReadOnlyComposable get() = LocalAppTypo.current
    val textSizes: Typography
        @Composable @ReadOnlyComposable get() = LocalAppTypo.current
    val typography: Typography
        @Composable @ReadOnlyComposable get() = LocalAppTypo.current
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun EcowattTheme(
    content: @Composable (PaddingValues) -> Unit
) {
    // The top padding comes from the system bars and the bottom padding from the navigation bars.
    // Only these two sides are padded, so left and right insets are not applied.
    val navigationBarsPadding = WindowInsets.navigationBars.asPaddingValues()
    val systemBarsPadding = WindowInsets.systemBars.asPaddingValues()
    // Keeps the content clear of the status bar at the top and the navigation bar at the bottom
    Column(
        modifier = Modifier.padding(
            top = systemBarsPadding.calculateTopPadding(),
            bottom = navigationBarsPadding.calculateBottomPadding()
        )
    ) {
        // The nesting order matters: the Scaffold below reads EcowattTheme.colors, which returns
        // this palette only because it sits inside ProvideAppColors.
        ProvideAppColors(AppColors.default()) {
            ProvideDimens(AppDimens) {
                ProvideTypo(AppTypography) {
                    // Providing null turns off the overscroll effect for scrollable content in
                    // this subtree.
                    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                        // Base style for Material text in the content: bold, letter spacing of
                        // -0.26 sp and 23 sp line height.
                        androidx.compose.material.ProvideTextStyle(
                            value = TextStyle(
                                fontFamily = AppFontFamily,
                                fontWeight = FontWeight.Bold,
                                letterSpacing = (-0.26).sp,
                                lineHeight = 23.sp
                            ),
                            content = {
                                androidx.compose.material.Scaffold(
                                    backgroundColor = EcowattTheme.colors.background,
                                    contentColor = EcowattTheme.colors.text,
                                    content = content
                                )
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Keeps one AppColors instance for the life of this call site. The remember block builds it on the
 * first composition, and each recomposition copies the fields of colors onto it. The object given
 * to LocalAppColors therefore keeps its identity while its fields follow the argument.
 */
@Composable
fun ProvideAppColors(
    colors: AppColors,
    content: @Composable () -> Unit,
) {
    val colorPalette = remember {
        AppColors(
            primary = colors.primary,
            secondary = colors.secondary,
            tertiary = colors.tertiary,
            background = colors.background,
            surface = colors.surface,
            error = colors.error,
            onPrimary = colors.onPrimary,
            onSecondary = colors.onSecondary,
            onTertiary = colors.onTertiary,
            onBackground = colors.tertiary,
            onSurface = colors.onSurface,
            onError = colors.onError,
            outline = colors.outline,
            divider = colors.divider,
            isDark = colors.isDark
        )
    }

    // These assignments overwrite every value the constructor set, so after each composition the
    // palette matches colors field for field.
    colorPalette.primary = colors.primary
    colorPalette.secondary = colors.secondary
    colorPalette.tertiary = colors.tertiary
    colorPalette.background = colors.background
    colorPalette.surface = colors.surface
    colorPalette.error = colors.error
    colorPalette.onPrimary = colors.onPrimary
    colorPalette.onSecondary = colors.onSecondary
    colorPalette.onTertiary = colors.onTertiary
    colorPalette.onBackground = colors.onBackground
    colorPalette.onSurface = colors.onSurface
    colorPalette.onError = colors.onError
    colorPalette.outline = colors.outline
    colorPalette.divider = colors.divider
    colorPalette.isDark = colors.isDark

    CompositionLocalProvider(
        LocalAppColors provides colorPalette,
        content = content
    )
}

@Composable
fun ProvideDimens(
    dimensions: Dimensions,
    content: @Composable () -> Unit
) {
    // remember has no key, so only the dimensions from the first composition are provided. Passing
    // a different object on a later recomposition has no effect until this call leaves the
    // composition.
    val dimensionSet = remember { dimensions }
    CompositionLocalProvider(
        LocalAppDimens provides dimensionSet,
        content = content
    )
}

@Composable
fun ProvideTypo(
    typography: Typography,
    content: @Composable () -> Unit
) {
    // Same rule as ProvideDimens: the typography passed on the first composition is kept, and
    // later arguments are ignored.
    val dimensionSet = remember { typography }
    CompositionLocalProvider(
        LocalAppTypo provides dimensionSet,
        content = content
    )
}
