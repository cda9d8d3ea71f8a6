package valdato.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * A tab drawn in its own color; implementors override either [color] or [getColor].
 */
interface ColoredTab {
    val color: Color
        @Composable get() = getColor()

    @Composable
    fun getColor(): Color = color
}
