/*
 * Draws an on-screen number pad and forwards each key press to a NumericKeyboardState, which owns
 * the entered text. The composable only reads that state's text and decimal separator, and calls
 * its appendDigit, appendDecimalPoint, backspace and toggleSign. Dismissal goes to the caller's
 * callback. The private isValidInput check, recomputed whenever the text changes, decides whether
 * the decimal-point key is enabled. The signEnabled flag alone decides whether the sign key is
 * enabled.
 */
package app.ui.keyboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.common.getAppLocale
import app.theme.LocalAppColors
import app.theme.dimensions
import app.ui.keys.KeyIcon
import app.ui.keys.KeyLabel
import app.ui.keys.KeySymbol
import java.text.NumberFormat

/**
 * Numeric keyboard with digit, decimal point, erase, dismiss and sign keys.
 */
@Composable
internal fun NumericKeyboard(
    modifier: Modifier = Modifier,
    numericKeyBoardState: NumericKeyboardState,
    onClickDismiss: () -> Unit,
    signEnabled: Boolean,
) {

    // Localization
    val locale = getAppLocale(LocalContext.current)
    // The formatter is only used to render digit labels, so it may show locale-specific digit
    // glyphs while appendDigit still receives the plain characters '0' to '9'. It is remembered
    // with no key, so it is built once for this composition.
    val numberFormat = remember { NumberFormat.getInstance(locale) }

    // Validation
    val isValid by remember(numericKeyBoardState.text) {
        // The key on text makes the derived value recompute on each edit. For example, "" and "-"
        // give false, "12" and "-3" give true, and "1.5" gives false.
        derivedStateOf { isValidInput(numericKeyBoardState) }
    }

    // The elevation makes the keypad read as a separate sheet above the content it edits.
    Surface(
        elevation = 8.dp, modifier = modifier
    ) {
        // There are five rows in total: three of digits, one holding the decimal point, zero and
        // erase keys, and one holding the dismiss and sign keys.
        Column {
            // Each key in this row and the next three has weight 1f, so the keys share the row
            // width equally. Each also uses aspectRatio 2f, so a key is twice as wide as it is
            // tall, and heightIn keeps it from shrinking below the theme's keyMinHeight.
            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                // The click appends the character '1'. The label comes from the locale formatter,
                // so what is shown and what is stored can differ in glyph.
                KeyLabel(
                    modifier = Modifier
                        .weight(1f)
                        .aspectRatio(2f)
                        .heightIn(min = MaterialTheme.dimensions.keyMinHeight)
                        .clickable { numericKeyBoardState.appendDigit('1') },
                    text = numberFormat.format(1L)
                )
                // Appends '2', with the same layout as the other digit keys.
                KeyLabel(
                    modifier = Modifier
                        .weight(1f)
                        .aspectRatio(2f)
                        .heightIn(min = MaterialTheme.dimensions.keyMinHeight)
                        .clickable { numericKeyBoardState.appendDigit('2') },
                    text = numberFormat.format(2L)
                )
                // Appends '3', which completes the first row.
                KeyLabel(
                    modifier = Modifier
                        .weight(1f)
                        .aspectRatio(2f)
                        .heightIn(min = MaterialTheme.dimensions.keyMinHeight)
                        .clickable { numericKeyBoardState.appendDigit('3') },
                    text = numberFormat.format(3L)
                )
            }
            // This row holds the 4 to 6 keys and uses the same sizing as the first row.
            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                // Appends '4'.
                KeyLabel(
                    modifier = Modifier
                        .weight(1f)
                        .aspectRatio(2f)
                        .heightIn(min = MaterialTheme.dimensions.keyMinHeight)
                        .clickable { numericKeyBoardState.appendDigit('4') },
                    text = numberFormat.format(4L)
                )
                // Appends '5'.
                KeyLabel(
                    modifier = Modifier
                        .weight(1f)
                        .aspectRatio(2f)
                        .heightIn(min = MaterialTheme.dimensions.keyMinHeight)
                        .clickable { numericKeyBoardState.appendDigit('5') },
                    text = numberFormat.format(5L)
                )
                // Appends '6'.
                KeyLabel(
                    modifier = Modifier
                        .weight(1f)
                        .aspectRatio(2f)
                        .heightIn(min = MaterialTheme.dimensions.keyMinHeight)
                        .clickable { numericKeyBoardState.appendDigit('6') },
                    text = numberFormat.format(6L)
                )
            }
            // This row holds the 7 to 9 keys.
            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                // Appends '7'.
                KeyLabel(
                    modifier = Modifier
                        .weight(1f)
                        .aspectRatio(2f)
                        .heightIn(min = MaterialTheme.dimensions.keyMinHeight)
                        .clickable { numericKeyBoardState.appendDigit('7') },
                    text = numberFormat.format(7L)
                )
                // Appends '8'.
                KeyLabel(
                    modifier = Modifier
                        .weight(1f)
                        .aspectRatio(2f)
                        .heightIn(min = MaterialTheme.dimensions.keyMinHeight)
                        .clickable { numericKeyBoardState.appendDigit('8') },
                    text = numberFormat.format(8L)
                )
                // Appends '9'.
                KeyLabel(
                    modifier = Modifier
                        .weight(1f)
                        .aspectRatio(2f)
                        .heightIn(min = MaterialTheme.dimensions.keyMinHeight)
                        .clickable { numericKeyBoardState.appendDigit('9') },
                    text = numberFormat.format(9L)
                )
            }
            // This row mixes the decimal point, zero and erase keys, and keeps the same equal
            // weights.
            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                // The key is dimmed and made unclickable together whenever isValid is false, so a
                // decimal point can only follow at least one character. It also cannot be added
                // when the text is just "-" or already contains '.'. The label uses the state's
                // decimalSeparator rather than the formatter.
                KeyLabel(
                    modifier = Modifier
                        .weight(1f)
                        .aspectRatio(2f)
                        .heightIn(min = MaterialTheme.dimensions.keyMinHeight)
                        .alpha(if (isValid) 1f else ContentAlpha.disabled)
                        .clickable(isValid) { numericKeyBoardState.appendDecimalPoint() },
                    text = numericKeyBoardState.decimalSeparator.toString()
                )
                // Appends '0' and has no validity gate, unlike the decimal-point key.
                KeyLabel(
                    modifier = Modifier
                        .weight(1f)
                        .aspectRatio(2f)
                        .heightIn(min = MaterialTheme.dimensions.keyMinHeight)
                        .clickable { numericKeyBoardState.appendDigit('0') },
                    text = numberFormat.format(0L)
                )
                // Erasing is delegated entirely to backspace on the state, and the string resource
                // gives accessibility services a spoken name for the icon.
                KeyIcon(
                    iconRes = R.drawable.ic_backspace,
                    tint = LocalAppColors.current.iconTint,
                    modifier = Modifier
                        .weight(1f)
                        .aspectRatio(2f)
                        .heightIn(min = MaterialTheme.dimensions.keyMinHeight)
                        .clickable { numericKeyBoardState.backspace() },
                    contentDescription = stringResource(id = R.string.erase)
                )
            }
            // Centered arrangement only matters if the weighted children leave free space.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                // With weights 2:1, dismiss takes two thirds of width W, so its height is (2W/3)/3
                // = 2W/9. The sign key's height is (W/3)/1.5 = 2W/9, so both keys come out the
                // same height. This row applies no keyMinHeight floor.
                KeyIcon(
                    iconRes = R.drawable.ic_dismiss,
                    tint = Color.Unspecified,
                    modifier = Modifier
                        .weight(2f)
                        .aspectRatio(3f)
                        .clickable { onClickDismiss() },
                    contentDescription = stringResource(id = R.string.dismiss)
                )
                // The sign key is dimmed and disabled together, based only on the caller's
                // signEnabled flag.
                KeySymbol(
                    text = "+/-",
                    modifier = Modifier
                        .weight(1f)
                        .aspectRatio(1.5f)
                        .alpha(if (signEnabled) 1f else ContentAlpha.disabled)
                        .clickable(signEnabled) { numericKeyBoardState.toggleSign() }
                )
            }
        }
    }
}

/**
 * Dynamically determines if input is valid.
 */
private fun isValidInput(numericKeyBoardState: NumericKeyboardState) = with(numericKeyBoardState) {
    // All three conditions must hold. A lone "-" is rejected, so a sign without digits cannot take
    // a decimal point.
    text.isNotEmpty() && text.contains('.')
        .not() && text != "-"
}
