/*
 * Renders an amount with optional masking, coloring by sign and a dimmed disabled look, all worked
 * out from the parameter defaults.
 */
package valdato.component

import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit

/**
 * Shown in place of the amount while the balance is hidden; because it is a constant, its length
 * does not depend on the amount.
 */
private const val HIDDEN_BALANCE = "*****"

/**
 * Amount text that is masked while the balance is hidden and colored by its sign.
 */
@Composable
fun BalanceText(
    text: String,
    modifier: Modifier = Modifier,
    isVisible: Boolean = true,
    enabled: Boolean = true,
    isPositive: Boolean = !text.trimStart().startsWith("-"),
    positiveColor: Color = LocalContentColor.current,
    negativeColor: Color = MaterialTheme.colors.error,
    color: Color = if (isPositive) positiveColor else negativeColor,
    hiddenColor: Color = color,
    textAlign: TextAlign? = null,
    fontSize: TextUnit = TextUnit.Unspecified,
    style: TextStyle = LocalTextStyle.current,
) {
    // By default the sign is read from the text, and " -12.50" counts as negative because leading
    // spaces are trimmed. A hidden balance uses hiddenColor, which defaults to the sign color, and
    // disabled text keeps its color at ContentAlpha.disabled alpha.
    val textColor = if (isVisible) color else hiddenColor
    Text(
        text = if (isVisible) text else HIDDEN_BALANCE,
        modifier = modifier,
        color = if (enabled) textColor else textColor.copy(alpha = ContentAlpha.disabled),
        fontSize = fontSize,
        textAlign = textAlign,
        maxLines = 1,
        style = style,
    )
}
