/*
 * Holds the app's dimension constants in Dimensions, which a static CompositionLocal shares. Many
 * alias properties on MaterialTheme all return that same object. Many fields repeat one value
 * under different names, and the values used are 4, 8, 12, 16, 24, 32, 48 and 56 dp. Changing one
 * field leaves its twins as they were. IconSizes is a separate object of icon sizes, reached
 * without composition.
 */
package app.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Spacings, paddings and sizes of the app, on a 4 dp grid.
 */
@Immutable
class Dimensions {
    val extraSmall: Dp = 4.dp
    val xSmall: Dp = 4.dp
    val half: Dp = 4.dp
    val small1: Dp = 4.dp
    /**
     * small and default are both 8 dp, and medium and doubleX are both 16 dp. medium is what the
     * stats screen's summary block uses for its vertical padding.
     */
    val small: Dp = 8.dp
    val default: Dp = 8.dp
    val small3: Dp = 12.dp
    val medium: Dp = 16.dp
    val doubleX: Dp = 16.dp
    val large: Dp = 24.dp
    val extraLarge: Dp = 32.dp

    /**
     * The space names follow a 4 dp step: spaceN is N × 4 dp, so space6 is 24 dp.
     */
    val space1: Dp = 4.dp
    val space2: Dp = 8.dp
    val space4: Dp = 16.dp
    val space6: Dp = 24.dp

    /**
     * Gaps between elements are mostly 8 dp. The exceptions are actionsGap at 4, bottomSpacing at
     * 12, spacingMedium, mediumSpacing and sectionSpacing at 16, and groupSpacing at 24.
     */
    val spacing: Dp = 8.dp
    val spacingSmall: Dp = 8.dp
    val spacingMedium: Dp = 16.dp
    val mediumSpacing: Dp = 16.dp
    val groupSpacing: Dp = 24.dp
    val sectionSpacing: Dp = 16.dp
    val titleDividerSpacing: Dp = 8.dp
    val itemSpacing: Dp = 8.dp
    val itemGap: Dp = 8.dp
    val middleSpacing: Dp = 8.dp
    val bottomSpacing: Dp = 12.dp
    val iconSpacing: Dp = 8.dp
    val iconGap: Dp = 8.dp
    val actionsStart: Dp = 8.dp
    val actionsGap: Dp = 4.dp

    /**
     * Paddings and margins are mostly 16 dp around content, with 8 or 12 dp for inner and item
     * spacing and 4 dp for widget text.
     */
    val contentPadding: Dp = 16.dp
    val screenPadding: Dp = 16.dp
    val containerPadding: Dp = 16.dp
    val horizontalPadding: Dp = 16.dp
    val horizontal: Dp = 16.dp
    val verticalPadding: Dp = 8.dp
    val startPadding: Dp = 16.dp
    val itemPadding: Dp = 12.dp
    val textPadding: Dp = 8.dp
    val iconPadding: Dp = 8.dp
    val bottomBarPadding: Dp = 8.dp
    val widgetTextVerticalPadding: Dp = 4.dp
    val margin: Dp = 16.dp
    val marginSmall: Dp = 8.dp
    val sideMargin: Dp = 16.dp
    val card: Dp = 16.dp
    val extra: Dp = 12.dp

    /**
     * The 48 dp minimums match the usual 48 dp touch-target size, and 56 dp is for taller rows,
     * selectors, inputs and keys.
     */
    val itemHeight: Dp = 56.dp
    val itemMinHeight: Dp = 48.dp
    val minRowHeight: Dp = 48.dp
    val rowMinHeight: Dp = 48.dp
    val minTapTarget: Dp = 48.dp
    val selectorMinHeight: Dp = 56.dp
    val inputFieldMinHeight: Dp = 56.dp
    val keyMinHeight: Dp = 56.dp

    val icon: Dp = 24.dp
    val iconSize: Dp = 24.dp
    val mediumIconSize: Dp = 24.dp
    val baseSize: Dp = 24.dp
}

/**
 * A plain object, not a CompositionLocal, so its sizes don't change with the theme or a provider.
 */
object IconSizes {
    val small: Dp = 16.dp
    val medium: Dp = 24.dp
    val standard: Dp = 24.dp
    val default: Dp = 24.dp
    val regular: Dp = 24.dp
    val trailingIcon: Dp = 24.dp
    val circleIconSize: Dp = 40.dp
}

/**
 * Every Dimensions instance holds the same constants, so this default works without a provider.
 */
val LocalDimensions = staticCompositionLocalOf { Dimensions() }

/**
 * Each of these MaterialTheme properties returns LocalDimensions.current, and they differ only by
 * name.
 */
val MaterialTheme.spacing: Dimensions
    @Composable
    @ReadOnlyComposable
    get() = LocalDimensions.current

val MaterialTheme.dimens: Dimensions
    @Composable
    @ReadOnlyComposable
    get() = LocalDimensions.current

val MaterialTheme.dimensions: Dimensions
    @Composable
    @ReadOnlyComposable
    get() = LocalDimensions.current

val MaterialTheme.appDimens: Dimensions
    @Composable
    @ReadOnlyComposable
    get() = LocalDimensions.current

val MaterialTheme.themeDimensions: Dimensions
    @Composable
    @ReadOnlyComposable
    get() = LocalDimensions.current

val MaterialTheme.sizes: Dimensions
    @Composable
    @ReadOnlyComposable
    get() = LocalDimensions.current

val MaterialTheme.sizing: Dimensions
    @Composable
    @ReadOnlyComposable
    get() = LocalDimensions.current

val MaterialTheme.spaces: Dimensions
    @Composable
    @ReadOnlyComposable
    get() = LocalDimensions.current

val MaterialTheme.spacePadding: Dimensions
    @Composable
    @ReadOnlyComposable
    get() = LocalDimensions.current

val MaterialTheme.padding: Dimensions
    @Composable
    @ReadOnlyComposable
    get() = LocalDimensions.current

val MaterialTheme.paddingConstants: Dimensions
    @Composable
    @ReadOnlyComposable
    get() = LocalDimensions.current

val MaterialTheme.cornerRadius: Dimensions
    @Composable
    @ReadOnlyComposable
    get() = LocalDimensions.current

val MaterialTheme.QuadrantLayoutSize: Dimensions
    @Composable
    @ReadOnlyComposable
    get() = LocalDimensions.current

/**
 * Not composable: these properties return the IconSizes object itself.
 */
val MaterialTheme.iconSizes: IconSizes
    get() = IconSizes

val MaterialTheme.iconSize: IconSizes
    get() = IconSizes

val MaterialTheme.icons: IconSizes
    get() = IconSizes
