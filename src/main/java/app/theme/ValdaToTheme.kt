/*
 * Builds the app's Compose theme. One darkTheme flag, which defaults to the system setting, picks
 * both the Material palette and the extended palette. Dimensions, extended colors, the currency
 * code and the income flag are provided as composition locals around MaterialTheme, so content can
 * read them alongside the Material values.
 */
package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Colors
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import app.common.CurrencyDigits

/**
 * Primary, primaryVariant and secondary share one color, and every slot not set here keeps the
 * darkColors default.
 */
private val darkColors: Colors = darkColors(
    primary = ColorPalette.PURPLE_DARK,
    primaryVariant = ColorPalette.PURPLE_DARK,
    background = ColorPalette.GRAY,
    surface = ColorPalette.STEEL,
    secondary = ColorPalette.PURPLE_DARK
)

/**
 * The on-colors are overridden too, so content on the background and surface uses the teal accent.
 */
private val lightColors: Colors = lightColors(
    primary = ColorPalette.TEAL_300,
    primaryVariant = ColorPalette.TEAL_300,
    secondary = ColorPalette.TEAL_300,
    background = ColorPalette.WHITE,
    surface = Color.White,
    onPrimary = Color.White,
    onSecondary = Color.White,
    onBackground = ColorPalette.TEAL_300,
    onSurface = ColorPalette.TEAL_300
)

/**
 * Composable that provides the theme and takes in the currency code.
 */
@Composable
fun ValdaToTheme(
    currencyCode: String = CurrencyDigits.getDefaultCurrencyCode(),
    showIncome: Boolean = true,
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // The same flag picks both palettes, which keeps the Material and extended colors in step.
    val colors = if (darkTheme) darkColors else lightColors

    // Color pallette using CompositionLocalProvider
    val extendedColorPalette = if (darkTheme) DarkExtendedColors else LightExtendedColors

    // A new Dimensions instance is built each time this function runs.
    CompositionLocalProvider(
        LocalDimensions provides Dimensions(),
        LocalExtendedColors provides extendedColorPalette,
        LocalCurrencyCode provides currencyCode,
        LocalShowIncomeVsRemaining provides showIncome
    ) {
        MaterialTheme(
            typography = getTypography(),
            colors = colors,
            shapes = AppShapes,
            content = content
        )
    }
}
