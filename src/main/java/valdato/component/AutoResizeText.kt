/*
 * The text shrinks over repeated layout passes, and drawing is held back until a size fits.
 */
package valdato.component

import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

/**
 * Single-line text whose font size shrinks until the text fits the available width.
 */
@Composable
fun AutoResizeText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
    style: TextStyle = LocalTextStyle.current,
) {
    // Both states are keyed on text and style, so new input starts again from the full style,
    // undrawn.
    var resizedStyle by remember(text, style) { mutableStateOf(style) }
    var readyToDraw by remember(text, style) { mutableStateOf(false) }

    Text(
        text = text,
        modifier = modifier.drawWithContent { if (readyToDraw) drawContent() },
        color = color,
        textAlign = textAlign,
        maxLines = 1,
        softWrap = false,
        style = resizedStyle,
        onTextLayout = { result ->
            if (result.didOverflowWidth && resizedStyle.fontSize.isSp) {
                // Each overflowing layout cuts the font size by 10% and recomposes, for example
                // 20sp, 18sp, 16.2sp, until the text fits; a size not in sp is never shrunk and is
                // drawn as it is.
                resizedStyle = resizedStyle.copy(fontSize = resizedStyle.fontSize * 0.9f)
            } else {
                // Drawing starts only once a layout fits or can't shrink, so oversized passes are
                // never shown.
                readyToDraw = true
            }
        },
    )
}
