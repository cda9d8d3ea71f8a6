/*
 * Defines the app's extended theme colors as two instances, a light set and a dark set. A static
 * CompositionLocal passes the current set to composables and defaults to the light one. Several
 * alias properties and locals point at the same values, so code may use any of the names.
 * AppColors gives fixed system-bar colors to code outside composition.
 */
package app.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Colors of the app that the Material [androidx.compose.material.Colors] don't hold.
 */
@Immutable
data class ExtendedColors(
    val primary: Color,
    val secondary: Color,
    val background: Color,
    val onSurface: Color,
    val error: Color,
    val income: Color,
    val expense: Color,
    val wallet: Color,
    val iconTint: Color,
    val textButtonPrimary: Color,
    val textButtonSecondary: Color,
) {
    /**
     * These aliases are computed from the constructor colors on each read, so copy() with a new
     * income also changes incomeColor and positive.
     */
    val secondaryColor: Color get() = secondary
    val destructive: Color get() = error
    val incomeColor: Color get() = income
    val positive: Color get() = income
    val expenseColor: Color get() = expense
    val expenses: Color get() = expense
    val negative: Color get() = expense
    val confirmText: Color get() = textButtonPrimary
    val confirmButtonColor: Color get() = textButtonPrimary
    val cancelText: Color get() = textButtonSecondary
    val dismissButtonColor: Color get() = textButtonSecondary
}

val LightExtendedColors = ExtendedColors(
    primary = ColorPalette.TEAL_300,
    secondary = ColorPalette.TEAL_300,
    background = ColorPalette.WHITE,
    onSurface = ColorPalette.TEAL_300,
    error = ColorPalette.ERROR,
    income = ColorPalette.GREEN,
    expense = ColorPalette.RED,
    wallet = ColorPalette.BLUE,
    iconTint = ColorPalette.TEAL_300,
    textButtonPrimary = ColorPalette.TEAL_300,
    textButtonSecondary = ColorPalette.TEXT_GRAY
)

/**
 * LocalDarkTheme compares the provided set with this instance through data-class equality, so a
 * copy holding the same colors also counts as dark.
 */
val DarkExtendedColors = ExtendedColors(
    primary = ColorPalette.PURPLE_DARK,
    secondary = ColorPalette.PURPLE_DARK,
    background = ColorPalette.GRAY,
    onSurface = Color.White,
    error = ColorPalette.ERROR_DARK,
    income = ColorPalette.GREEN_LIGHT,
    expense = ColorPalette.RED_LIGHT,
    wallet = ColorPalette.BLUE_LIGHT,
    iconTint = Color.White,
    textButtonPrimary = Color.White,
    textButtonSecondary = ColorPalette.TEXT_GRAY_LIGHT
)

/**
 * Static local: a new provided value recomposes the whole subtree under the provider, not just the
 * readers. Without a provider, composables get the light set.
 */
val LocalExtendedColors = staticCompositionLocalOf { LightExtendedColors }

/**
 * Both are the very same local object, so providing any of the three names sets all of them.
 */
val LocalAppColors = LocalExtendedColors

val LocalThemeColors = LocalExtendedColors

/**
 * These three MaterialTheme properties read the same local and differ only by name.
 */
val MaterialTheme.extendedColors: ExtendedColors
    @Composable
    @ReadOnlyComposable
    get() = LocalExtendedColors.current

val MaterialTheme.appColors: ExtendedColors
    @Composable
    @ReadOnlyComposable
    get() = LocalExtendedColors.current

val MaterialTheme.themeColors: ExtendedColors
    @Composable
    @ReadOnlyComposable
    get() = LocalExtendedColors.current

object ThemeColors {
    val primaryColor: Color
        @Composable
        @ReadOnlyComposable
        get() = LocalExtendedColors.current.primary
}

/**
 * Colors of the system bars, read outside of the composition.
 */
object AppColors {
    /**
     * These are plain functions, not composable, so they ignore the provided set and return the
     * palette colors.
     */
    fun primaryDark(): Color = ColorPalette.PURPLE_DARK

    fun navigationDark(): Color = ColorPalette.GRAY

    fun navigationLight(): Color = ColorPalette.WHITE
}
