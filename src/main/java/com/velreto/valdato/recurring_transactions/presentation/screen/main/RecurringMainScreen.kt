/*
 * Lists every recurring transaction from RecurringMainViewModel with its interval, next date and
 * formatted amount, followed by an add button. The screen only collects the ViewModel's state; row
 * clicks and the add button go to the caller's callbacks.
 */
package com.velreto.valdato.recurring_transactions.presentation.screen.main

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.common.DateFormatHelper
import app.common.LocaleHelper
import app.common.rememberCurrencyFormatter
import app.recurring.RecurringTransaction
import app.theme.spacing
import com.velreto.valdato.R
import com.velreto.valdato.recurring_transactions.presentation.TransactionRecurrenceChoices
import recurrence.text.recurrenceIntervalText

/** The recurring transactions of the workspace; a row opens its info, the button the form of a new one. */
@Composable
fun RecurringMainScreen(
    contentPadding: PaddingValues,
    onAdd: () -> Unit,
    onClickTransaction: (RecurringTransaction) -> Unit,
    viewModel: RecurringMainViewModel,
) {
    // Collected as Compose state, so the list redraws on each emission of the ViewModel's sorted
    // list.
    val transactions by viewModel.state.collectAsState()
    val formatter = rememberCurrencyFormatter()
    val locale = LocaleHelper.getAppLocale(LocalContext.current)
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(contentPadding)
            .padding(MaterialTheme.spacing.medium),
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium),
    ) {
        item { Text(stringResource(R.string.recurring_transactions_capitalize), style = MaterialTheme.typography.h6) }
        // Rows are keyed by the recurring transaction id and keep the ViewModel's order, soonest
        // next date first.
        items(transactions, key = { it.recurringTransaction.id }) { item ->
            val transaction = item.recurringTransaction
            // The whole row is clickable and passes the recurring transaction, not the wrapper
            // holding its next date.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onClickTransaction(transaction) },
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // The text column takes the remaining width so the amount on the right keeps its
                // own width.
                Column(modifier = Modifier.weight(1f)) {
                    Text(transaction.title, style = MaterialTheme.typography.subtitle1)
                    // Interval text, a middle dot, then the formatted next date inserted into the
                    // next_date string resource.
                    Text(
                        TransactionRecurrenceChoices.of(transaction.recurrence).recurrenceIntervalText(transaction.recurrence.interval) +
                            " · " + stringResource(R.string.next_date, DateFormatHelper.formatDate(item.nextRecurrence, locale).asString()),
                        style = MaterialTheme.typography.caption,
                    )
                }
                Text(formatter.format(transaction.transactionAmount), style = MaterialTheme.typography.subtitle1)
            }
        }
        // The add button is the last item, so it sits below every row.
        item {
            Button(onClick = onAdd, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.add_recurrence)) }
        }
    }
}
