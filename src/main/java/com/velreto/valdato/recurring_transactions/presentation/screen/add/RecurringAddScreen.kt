/*
 * Compose form for adding a recurring expense or income. It renders the state, wallets,
 * categories, message and saved flows from RecurringAddViewModel and sends every user action as a
 * RecurringAddEvent through onEvent. The only state held on screen is whether the interval dialog
 * is open. Each message is shown once in the snackbar and then cleared, and the screen navigates
 * back when saved turns true. Choice draws every radio-style option.
 */
package com.velreto.valdato.recurring_transactions.presentation.screen.add

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.window.Dialog
import app.theme.spacing
import budget.recurrence.ui.DateSelector
import com.velreto.valdato.R
import com.velreto.valdato.recurring_transactions.domain.RecurringTransactionType
import com.velreto.valdato.recurring_transactions.presentation.TransactionRecurrenceChoices
import recurrence.sheet.TransactionRecurrenceIntervalBottomSheet
import recurrence.text.recurrenceIntervalText
import valdato.component.ValdaToTextField

/** The form of a new recurring expense or income. */
@Composable
fun RecurringAddScreen(
    contentPadding: PaddingValues,
    snackbarHostState: SnackbarHostState,
    onNavigateBack: () -> Unit,
    viewModel: RecurringAddViewModel,
) {
    // Captured here because asString(context) runs in the effect's coroutine, outside composition.
    val context = LocalContext.current
    val state by viewModel.state.collectAsState()
    val wallets by viewModel.wallets.collectAsState()
    val categories by viewModel.categories.collectAsState()
    val message by viewModel.message.collectAsState()
    val saved by viewModel.saved.collectAsState()
    // remember keeps this flag across recompositions but not across configuration changes.
    var intervalDialog by remember { mutableStateOf(false) }

    // Keyed on message, so each new message shows one snackbar. showSnackbar suspends until the
    // snackbar is dismissed, and only then is the message cleared. If message changes meanwhile,
    // the effect is cancelled and restarted, and the earlier clearMessage call is skipped.
    LaunchedEffect(message) {
        message?.let {
            snackbarHostState.showSnackbar(it.asString(context))
            viewModel.clearMessage()
        }
    }
    LaunchedEffect(saved) { if (saved) onNavigateBack() }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(contentPadding)
            .padding(MaterialTheme.spacing.medium),
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small),
    ) {
        item { Text(stringResource(R.string.add_recurrence), style = MaterialTheme.typography.h6) }
        item {
            Row {
                // One equal-width option for each RecurringTransactionType entry, labelled expense
                // or income.
                RecurringTransactionType.entries.forEach { type ->
                    Choice(
                        text = stringResource(if (type == RecurringTransactionType.Expense) R.string.expense else R.string.income),
                        selected = state.type == type,
                        onClick = { viewModel.onEvent(RecurringAddEvent.TypeChanged(type)) },
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
        item {
            ValdaToTextField(
                value = state.title,
                onValueChange = { viewModel.onEvent(RecurringAddEvent.TitleChanged(it)) },
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.name),
            )
        }
        // The amount is kept as raw text; KeyboardType.Decimal only chooses the keyboard and
        // filters nothing. The label adds the selected wallet's currency, so a wallet in EUR turns
        // the label into the amount text plus " (EUR)". Before a wallet is chosen, nothing is
        // added.
        item {
            ValdaToTextField(
                value = state.amount,
                onValueChange = { viewModel.onEvent(RecurringAddEvent.AmountChanged(it)) },
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.amount) + (state.wallet?.let { " (${it.currency})" } ?: ""),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            )
        }
        item { Text(stringResource(R.string.recurrence), style = MaterialTheme.typography.subtitle1) }
        item {
            Row {
                TransactionRecurrenceChoices.entries.forEach { choice ->
                    Choice(
                        text = stringResource(choice.text),
                        selected = state.recurrence == choice,
                        onClick = { viewModel.onEvent(RecurringAddEvent.RecurrenceSelected(choice)) },
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
        // Shows the current interval for the chosen recurrence and is always drawn selected.
        // Tapping it opens the interval dialog instead of changing a selection.
        item {
            Choice(
                text = state.recurrence.recurrenceIntervalText(state.interval),
                selected = true,
                onClick = { intervalDialog = true },
            )
        }
        // A null date from the selector is ignored, so the current start date stays.
        item {
            DateSelector(
                onDateSelected = { date -> date?.let { viewModel.onEvent(RecurringAddEvent.StartDateSelected(it)) } },
                caption = stringResource(R.string.start_date),
                selectedDate = state.startDate,
            )
        }
        item { Text(stringResource(R.string.wallet), style = MaterialTheme.typography.subtitle1) }
        // The prefixes keep wallet keys and category keys apart, because every key in one
        // LazyColumn must be unique and a repeated key throws.
        items(wallets, key = { "wallet-" + it.id }) { wallet ->
            Choice(wallet.name, state.wallet?.id == wallet.id, { viewModel.onEvent(RecurringAddEvent.WalletSelected(wallet)) })
        }
        item { Text(stringResource(R.string.categories), style = MaterialTheme.typography.subtitle1) }
        // State keeps only the category's id but the whole wallet, so both lists match on the id.
        items(categories, key = { "category-" + it.id }) { category ->
            Choice(category.name, state.categoryId == category.id, { viewModel.onEvent(RecurringAddEvent.CategorySelected(category.id)) })
        }
        item {
            // The screen reacts to saving only through the saved and message flows.
            Button(onClick = { viewModel.onEvent(RecurringAddEvent.Save) }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.save))
            }
        }
    }

    // Picking an interval sends it and closes the dialog at once; dismissing the dialog leaves the
    // interval unchanged.
    if (intervalDialog) {
        Dialog(onDismissRequest = { intervalDialog = false }) {
            Surface {
                TransactionRecurrenceIntervalBottomSheet(
                    onCheckedChange = {
                        viewModel.onEvent(RecurringAddEvent.IntervalSelected(it))
                        intervalDialog = false
                    },
                    transactionRecurrenceChoices = state.recurrence,
                    interval = state.interval,
                    // The yearly rule and its calculator keep no interval
                    intervals = if (state.recurrence == TransactionRecurrenceChoices.Yearly) 1..1 else 1..12,
                )
            }
        }
    }
}

/**
 * The whole row is selectable and takes the tap. The RadioButton gets onClick null, so it only
 * shows the state and has no click of its own.
 */
@Composable
private fun Choice(text: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.selectable(selected = selected, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = null)
        Text(text)
    }
}
