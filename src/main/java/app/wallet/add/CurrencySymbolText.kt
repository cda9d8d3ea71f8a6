/*
 * Shows the currency symbol of the given number format as a caption-styled text.
 */
package app.wallet.add

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.theme.captionStyle
import java.text.NumberFormat

/**
 * Composable content to display the currency symbol.
 */
internal class CurrencySymbolText(
    private val format: NumberFormat,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // A format with no currency falls back here instead of failing on null.
        val symbol = format.currency?.symbol ?: ""
        Text(
            text = symbol,
            style = MaterialTheme.typography.captionStyle
        )
    }
}
