/*
 * CompositionLocals for the currency code, amount visibility, dark mode, layout size and login
 * status, each with the default used when nothing is provided.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.compositionLocalWithComputedDefaultOf
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Reading this with no provider throws, so it must be provided above any reader.
 */
val LocalCurrencyCode = staticCompositionLocalOf<String> { error("No currency code provided") }

val LocalShowIncomeVsRemaining = compositionLocalOf { true }

val LocalShowBalance = compositionLocalOf { true }

/**
 * Both of these are the same local object as LocalShowBalance.
 */
val LocalIsBalanceVisible = LocalShowBalance

val LocalShowAmounts = LocalShowBalance

/**
 * Computed default: without its own provider it is the opposite of LocalShowBalance at that point,
 * so turning showing off turns masking on.
 */
val LocalMaskBalance = compositionLocalWithComputedDefaultOf { !LocalShowBalance.currentValue }

val LocalDarkTheme = compositionLocalWithComputedDefaultOf {
    LocalExtendedColors.currentValue == DarkExtendedColors
}

val LocalIsCompact = compositionLocalOf { false }

val LocalIsExpanded = compositionLocalOf { false }

/**
 * Private. Other code reaches it through isUserLoggedIn(), which returns the local itself, not its
 * value.
 */
private val LocalIsUserLoggedIn = compositionLocalOf { false }

fun isUserLoggedIn(): CompositionLocal<Boolean> = LocalIsUserLoggedIn

@Composable
@ReadOnlyComposable
fun isDarkTheme(): Boolean = LocalDarkTheme.current

object ThemeUtils {
    @Composable
    @ReadOnlyComposable
    fun isInDarkMode(): Boolean = isDarkTheme()
}
