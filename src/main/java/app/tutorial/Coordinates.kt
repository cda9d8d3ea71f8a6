/*
 * Pairs a Compose Offset with a Size: a position and its extent.
 */
package app.tutorial

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

data class Coordinates(
    val offset: Offset,
    val size: Size
)
