/*
 * Composable content that shows the currency symbol of the given number format in caption style.
 * Because it implements the composable function type, it can be passed wherever a composable
 * lambda is expected.
 */
package app.modeltransaction.edit

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.theme.AppTypography
import java.text.NumberFormat

internal class CurrencySymbolContent(
    val numberFormat: NumberFormat,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            numberFormat.currency?.symbol ?: "",
            style = AppTypography.caption(MaterialTheme.typography)
        )
    }
}
