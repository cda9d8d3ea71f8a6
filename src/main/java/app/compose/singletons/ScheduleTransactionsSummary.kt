/*
 * Draws a collapsible card that sums up scheduled transactions. A tappable header shows a caption
 * and the formatted total, and each tap toggles a list below it with one row per scheduled
 * transaction. The only local state is the expanded flag. The delete and edit callbacks go
 * unchanged to every row, so the caller does the actual work.
 */
package app.compose.singletons

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.common.rememberCurrencyFormatter
import app.theme.LocalMaskBalance
import app.theme.getCaptionStyle
import app.theme.getHeadingStyle
import app.theme.spacing
import budget.scheduled.ScheduledRecurringTransaction
import budget.scheduled.ScheduledTransactionsWithTotal
import valdato.component.BalanceText

@Composable
fun ScheduleTransactionsSummary(
    scheduledTransactionsWithTotal: ScheduledTransactionsWithTotal,
    onDeleteScheduledTransaction: (ScheduledRecurringTransaction) -> Unit,
    onEditScheduledTransaction: (ScheduledRecurringTransaction) -> Unit,
    modifier: Modifier = Modifier
) {
    // rememberSaveable keeps the open or closed state across configuration changes, and the card
    // starts collapsed.
    var expanded by rememberSaveable { mutableStateOf(false) }
    val formatter = rememberCurrencyFormatter()

    // animateContentSize smooths the height change when the AnimatedVisibility below adds or
    // removes the list. Elevation is raised in dark theme.
    Surface(
        modifier = modifier.animateContentSize(),
        elevation = if (isSystemInDarkTheme()) 4.dp else 1.dp
    ) {
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // clickable comes before padding in the modifier chain, so the padded area
                        // is part of the tap target too.
                        expanded = !expanded
                    }
                    .padding(MaterialTheme.spacing.contentPadding),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the caption whatever width the balance leaves. With iterations
                // = 1, basicMarquee scrolls text that does not fit once and then stops.
                Text(
                    text = stringResource(R.string.credit_card_summary_scheduled),
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = MaterialTheme.spacing.itemSpacing)
                        .basicMarquee(iterations = 1),
                    maxLines = 2,
                    style = MaterialTheme.typography.getCaptionStyle()
                )
                // When LocalMaskBalance is true, isVisible is false, so the formatted total is
                // hidden rather than shown.
                BalanceText(
                    text = formatter.format(scheduledTransactionsWithTotal.total),
                    isVisible = !LocalMaskBalance.current,
                    style = MaterialTheme.typography.getHeadingStyle()
                )
            }
            AnimatedVisibility(visible = expanded) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(MaterialTheme.spacing.contentPadding),
                    verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.itemSpacing),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Rows follow the list's own order. An empty list still expands, but only to a
                    // padded, blank area.
                    scheduledTransactionsWithTotal.scheduledTransactions.forEach {
                        ScheduledTransactionRow(
                            it,
                            onDeleteScheduledTransaction,
                            onEditScheduledTransaction
                        )
                    }
                }
            }
        }
    }
}
