package app.ui.color

import androidx.compose.ui.graphics.Color

/** Color of a stored ARGB value. */
fun Int.toColor(): Color = Color(this)
