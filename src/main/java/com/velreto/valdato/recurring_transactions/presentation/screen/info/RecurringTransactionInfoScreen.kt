/*
 * Draws the info screen of one recurring transaction from a state object it receives. It shows a
 * details block, the total and a delete button, then scheduled transactions grouped under month
 * headers with monthly sums, then past transactions. The screen changes no data itself: deletes go
 * out through onEvent, and confirming the whole deletion also pops the back stack. Two
 * LabelledValue overloads lay out every label-and-value row.
 */
package com.velreto.valdato.recurring_transactions.presentation.screen.info

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import app.common.DateFormatHelper
import app.common.LocaleHelper
import app.common.formatMonthly
import app.common.rememberCurrencyFormatter
import app.compose.singletons.ScheduledTransactionRow
import app.money.AmountInfo
import app.recurring.RecurringTransaction
import app.theme.LocalThemeColors
import app.theme.spacing
import app.transactions.ExpenseTransaction
import app.transactions.IncomeTransaction
import app.transactions.Transaction
import budget.scheduled.MonthAndScheduledTransactions
import budget.scheduled.ScheduledRecurringTransaction
import com.velreto.valdato.R
import com.velreto.valdato.recurring_transactions.presentation.TransactionRecurrenceChoices
import recurrence.text.recurrenceIntervalText
import valdato.component.TitleWithDivider
import java.math.BigDecimal

/** What the info screen of a recurring transaction shows: it, its scheduled transactions by month and the past ones. */
data class RecurringTransactionInfoState(
    val recurringTransaction: RecurringTransaction? = null,
    val scheduledTransactions: List<MonthAndScheduledTransactions> = emptyList(),
    val pastTransactions: List<Transaction> = emptyList(),
    val totalAmount: AmountInfo? = null,
)

/**
 * Delete requests sent to the caller through onEvent: either the whole recurring transaction or
 * one scheduled entry.
 */
sealed interface RecurringTransactionInfoEvent {
    data object DeleteRecurringTransaction : RecurringTransactionInfoEvent
    data class DeleteScheduledTransaction(val transaction: ScheduledRecurringTransaction) : RecurringTransactionInfoEvent
}

@Composable
fun RecurringTransactionInfoScreen(
    paddingValues: PaddingValues,
    navController: NavController,
    onEvent: (RecurringTransactionInfoEvent) -> Unit,
    state: RecurringTransactionInfoState,
) {
    // One formatter and the app locale serve every row below.
    val formatter = rememberCurrencyFormatter()
    val locale = LocaleHelper.getAppLocale(LocalContext.current)
    // Dialog visibility lives only in composition and resets when the screen leaves it.
    var showDeleteDialog by remember { mutableStateOf(false) }
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .padding(MaterialTheme.spacing.medium),
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small),
    ) {
        // The details and total items are added only once the state holds them, so the first,
        // empty state shows just the button and headers.
        state.recurringTransaction?.let { transaction ->
            item { RecurringExpenseTransactionDetails(transaction) }
        }
        state.totalAmount?.let { total ->
            item { LabelledValue(stringResource(R.string.total), formatter.format(total)) }
        }
        // The button only opens the confirmation dialog; nothing is deleted until its confirm
        // button is pressed.
        item {
            Button(
                onClick = { showDeleteDialog = true },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(backgroundColor = LocalThemeColors.current.error),
            ) {
                Text(stringResource(R.string.delete))
            }
        }
        item {
            TitleWithDivider(title = { Text(stringResource(R.string.scheduled_transactions), style = MaterialTheme.typography.h6) })
        }
        // Each month adds one header item keyed by its year-month text, then one item per
        // scheduled entry keyed by id, so keys stay stable when entries are removed.
        state.scheduledTransactions.forEach { month ->
            item(key = month.yearMonth.toString()) {
                // Adds raw amounts without looking at currency; entries of 10.00 and 15.50 give a
                // header total of 25.50 in the first entry's currency.
                val monthTotal = month.scheduledTransactions.fold(BigDecimal.ZERO) { sum, it -> sum + it.transactionAmount.amount }
                // With no entries in a month the currency is null and the total text is skipped.
                val currency = month.scheduledTransactions.firstOrNull()?.transactionAmount?.currency
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    // The month label is formatted from the month's first day, passed as a
                    // one-element list.
                    Text(
                        text = formatMonthly(listOf(month.yearMonth.atDay(1)), locale).asString(),
                        style = MaterialTheme.typography.subtitle1,
                    )
                    if (currency != null) Text(formatter.format(currency, monthTotal), style = MaterialTheme.typography.subtitle1)
                }
            }
            items(month.scheduledTransactions, key = { it.id }) { scheduled ->
                ScheduledTransactionRow(
                    scheduled,
                    onDeleteScheduledTransaction = { onEvent(RecurringTransactionInfoEvent.DeleteScheduledTransaction(it)) },
                    onEditScheduledTransaction = {},
                )
            }
        }
        // The past section and its header appear only when there are past transactions.
        if (state.pastTransactions.isNotEmpty()) {
            item {
                TitleWithDivider(title = { Text(stringResource(R.string.transactions), style = MaterialTheme.typography.h6) })
            }
            // Keys get a "past-" prefix so they cannot match scheduled-entry keys in the same
            // LazyColumn, where keys must be unique.
            items(state.pastTransactions, key = { "past-" + it.id }) { transaction ->
                val amount = when (transaction) {
                    is ExpenseTransaction -> transaction.transactionAmount
                    is IncomeTransaction -> transaction.transactionAmount
                    else -> null
                }
                // Only expense and income transactions yield an amount here; any other kind shows
                // its date with an empty value.
                LabelledValue(DateFormatHelper.formatDate(transaction.date, locale).asString(), amount?.let { formatter.format(it) }.orEmpty())
            }
        }
    }
    // Confirming closes the dialog, sends the delete event and leaves the screen at once, without
    // waiting for the deletion; dismissing only closes the dialog.
    if (showDeleteDialog) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showDeleteDialog = false
                        onEvent(RecurringTransactionInfoEvent.DeleteRecurringTransaction)
                        navController.popBackStack()
                    },
                    content = RecurringTransactionInfoScreenLambdas.primaryButtonContent,
                )
            },
            dismissButton = {
                TextButton(onClick = { showDeleteDialog = false }, content = RecurringTransactionInfoScreenLambdas.errorButtonContent)
            },
            title = RecurringTransactionInfoScreenLambdas.dialogTitle,
            text = RecurringTransactionInfoScreenLambdas.dialogText,
        )
    }
}

/** The recurring transaction's title, amount, recurrence, wallet and categories. */
@Composable
fun RecurringExpenseTransactionDetails(transaction: RecurringTransaction) {
    val formatter = rememberCurrencyFormatter()
    val locale = LocaleHelper.getAppLocale(LocalContext.current)
    Column(verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small)) {
        Text(text = transaction.title, style = MaterialTheme.typography.h5)
        LabelledValue(RecurringTransactionInfoScreenLambdas.labelText, formatter.format(transaction.transactionAmount))
        // The recurrence choice is derived from the stored rule; its interval text is then joined
        // to the formatted start date with a middle dot.
        val choice = TransactionRecurrenceChoices.of(transaction.recurrence)
        LabelledValue(
            RecurringTransactionInfoScreenLambdas.secondLabelText,
            choice.recurrenceIntervalText(transaction.recurrence.interval) + " · " + DateFormatHelper.formatDate(transaction.recurrence.startDate, locale).asString(),
        )
        // The wallet row is left out when the transaction has no wallet.
        transaction.wallet?.let { LabelledValue(stringResource(R.string.wallet), it.name) }
        TitleWithDivider(title = RecurringTransactionInfoScreenLambdas.infoTitleContent)
        // Category names are joined with the default comma separator; with no categories the text
        // is empty.
        Text(text = transaction.categories.joinToString { it.name }, style = MaterialTheme.typography.subtitle1)
    }
}

/**
 * String-label overload: wraps the text in Text and delegates to the composable-label form.
 */
@Composable
private fun LabelledValue(label: String, value: String) = LabelledValue({ Text(label) }, value)

/**
 * Label on the left and value on the right, pushed apart across the full width by SpaceBetween.
 */
@Composable
private fun LabelledValue(label: @Composable () -> Unit, value: String) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        label()
        Text(text = value, style = MaterialTheme.typography.subtitle1)
    }
}
