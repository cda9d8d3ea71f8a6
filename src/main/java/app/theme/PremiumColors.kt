/*
 * A dark premium color and a two-stop gradient that ends in PURPLE_DARK.
 */
package app.theme

import androidx.compose.ui.graphics.Color

val PremiumDarkColor = Color(0xFF2D1B4E)

val PremiumGradientColors = listOf(Color(0xFF8E24AA), ColorPalette.PURPLE_DARK)
