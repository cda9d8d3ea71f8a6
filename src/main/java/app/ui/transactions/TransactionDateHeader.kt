/*
 * Draws a full-width header row for a group of transactions, with the date text at the start and a
 * total at the end, both in caption style.
 */
package app.ui.transactions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.captionStyle
import app.theme.spacing
import valdato.component.BalanceText

@Composable
fun TransactionDateHeader(
    modifier: Modifier = Modifier,
    date: String,
    total: String,
    isBalanceHidden: Boolean
) {
    // fillMaxWidth is appended to the caller's modifier, so SpaceBetween has the whole width to
    // push the date and the total apart.
    Surface(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.padding(vertical = MaterialTheme.spacing.small),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = date,
                style = MaterialTheme.typography.captionStyle
            )
            // isVisible is the inverse of isBalanceHidden, and it applies only to the total; the
            // date is plain Text and is unaffected.
            BalanceText(
                text = total,
                isVisible = !isBalanceHidden,
                style = MaterialTheme.typography.captionStyle
            )
        }
    }
}
