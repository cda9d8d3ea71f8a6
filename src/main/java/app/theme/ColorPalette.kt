/*
 * Holds fixed colors that the light and dark extended color sets, the premium gradient and the
 * system-bar colors draw from.
 */
package app.theme

import androidx.compose.ui.graphics.Color

object ColorPalette {
    val TEAL_300 = Color(0xFF4DB6AC)
    val PURPLE_DARK = Color(0xFF4A148C)
    val GRAY = Color(0xFF121212)
    val STEEL = Color(0xFF1E1E1E)
    val WHITE = Color(0xFFFAFAFA)
    val GREEN = Color(0xFF43A047)
    val GREEN_LIGHT = Color(0xFF81C784)
    val RED = Color(0xFFE53935)
    val RED_LIGHT = Color(0xFFE57373)
    val BLUE = Color(0xFF1E88E5)
    val BLUE_LIGHT = Color(0xFF64B5F6)
    val ERROR = Color(0xFFB00020)
    /**
     * ERROR_DARK is the dark set's error color, and ERROR is the light set's.
     */
    val ERROR_DARK = Color(0xFFCF6679)
    val TEXT_GRAY = Color(0xFF757575)
    val TEXT_GRAY_LIGHT = Color(0xFFBDBDBD)
}
