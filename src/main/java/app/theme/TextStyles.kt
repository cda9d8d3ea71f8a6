/*
 * Extension properties on Material Typography give the app's names for text styles. Most are plain
 * aliases of a Material slot such as body1, h5 or subtitle1, and a few are copies that change the
 * weight, size or color. AppTypography exposes the caption, heading and subtitle styles as plain
 * functions that take the Typography.
 */
package app.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

val Typography.titleStyle: TextStyle get() = h6

val Typography.subtitle: TextStyle get() = subtitle1

val Typography.subtitleStyle: TextStyle get() = getSubtitleStyle()

/**
 * captionText reads this property, so both follow whatever getCaptionStyle() returns.
 */
val Typography.captionStyle: TextStyle get() = getCaptionStyle()

val Typography.captionText: TextStyle get() = captionStyle

/**
 * heading and headingSmall both go through headingStyle. headingSmall keeps every other attribute
 * and sets only the size, to 14 sp.
 */
val Typography.heading: TextStyle get() = headingStyle

val Typography.headingStyle: TextStyle get() = getHeadingStyle()

val Typography.headingSmall: TextStyle get() = headingStyle.copy(fontSize = 14.sp)

val Typography.bodyLarge: TextStyle get() = body1

val Typography.bodyMedium: TextStyle get() = body2

val Typography.bodyText: TextStyle get() = body1

val Typography.bodySmallStyle: TextStyle get() = caption

/**
 * Same as body1 except for its bold weight.
 */
val Typography.boldBody1: TextStyle get() = body1.copy(fontWeight = FontWeight.Bold)

val Typography.listItem: TextStyle get() = body1

val Typography.listItemText: TextStyle get() = body1

val Typography.rowTitle: TextStyle get() = body1

val Typography.rowLabel: TextStyle get() = body1

val Typography.itemTitle: TextStyle get() = body1

val Typography.optionText: TextStyle get() = body1

val Typography.cardTitle: TextStyle get() = subtitle1

val Typography.widgetTitle: TextStyle get() = subtitle1

val Typography.widgetAmount: TextStyle get() = h6

val Typography.balanceTitle: TextStyle get() = subtitle2

val Typography.balanceBody: TextStyle get() = h6

val Typography.amount: TextStyle get() = h5

val Typography.amountInput: TextStyle get() = h5

/**
 * Reads MaterialTheme.colors, so the style's color follows the current theme's onSurface.
 */
@Composable
@ReadOnlyComposable
fun Typography.withBaseColor(): TextStyle = body1.copy(color = MaterialTheme.colors.onSurface)

/**
 * Each function reads the Typography extension of the same meaning, so several return the very
 * same style: getCaptionStyle, captionStyle and caption all give captionStyle.
 */
object AppTypography {
    fun getCaptionStyle(typography: Typography): TextStyle = typography.captionStyle

    fun captionStyle(typography: Typography): TextStyle = typography.captionStyle

    fun caption(typography: Typography): TextStyle = typography.captionStyle

    fun getHeadingStyle(typography: Typography): TextStyle = typography.headingStyle

    fun HeadingStyle(typography: Typography): TextStyle = typography.headingStyle

    fun SubtitleStyle(typography: Typography): TextStyle = typography.subtitleStyle
}
