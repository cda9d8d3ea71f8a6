/*
 * Reports an element's window position and size each time it is globally positioned; when
 * disabled, it returns the modifier unchanged.
 */
package tutorial

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.IntSize

fun Modifier.tutorialTarget(
    enabled: Boolean,
    onPositioned: (offset: Offset, size: IntSize) -> Unit
): Modifier = if (enabled) {
    onGloballyPositioned { coordinates ->
        onPositioned(coordinates.positionInWindow(), coordinates.size)
    }
} else {
    this
}
