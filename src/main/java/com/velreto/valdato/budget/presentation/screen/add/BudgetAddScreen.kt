/*
 * Renders the budget-creation form over AddBudgetViewModel. Text fields and pickers write into the
 * view model's form state, or into its amount formatter for the amount. Checkbox rows toggle
 * categories and wallets, and Save calls the view model. Errors and the loading flag come back as
 * flows: each error is shown once as a snackbar and then cleared, and a true loading flag
 * navigates back. The recurrence is picked in a dialog whose visibility is local remembered state.
 */
package com.velreto.valdato.budget.presentation.screen.add

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.MaterialTheme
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
import app.budget.add.AddBudgetViewModel
import app.theme.spacing
import budget.recurrence.ui.BudgetRecurrenceBottomSheet
import budget.recurrence.ui.BudgetRecurrenceSelector
import budget.recurrence.ui.DateSelector
import com.velreto.valdato.R
import com.velreto.valdato.budget.presentation.screen.add.components.BudgetRecurrence
import valdato.component.ValdaToTextField

/** The form of a budget: its name, amount, recurrence, dates, expense categories and wallets. */
@Composable
fun BudgetAddScreen(
    contentPadding: PaddingValues,
    snackbarHostState: SnackbarHostState,
    onNavigateBack: () -> Unit,
    viewModel: AddBudgetViewModel,
) {
    val context = LocalContext.current
    val form = viewModel.formState
    val categories by viewModel.expenseCategoriesState.collectAsState()
    val wallets by viewModel.walletsState.collectAsState()
    val error by viewModel.errorState.collectAsState()
    // save() leaves the loading state on once the budget is saved
    val saved by viewModel.loadingState.collectAsState()
    // Held with remember, not rememberSaveable, so an open recurrence dialog is not restored after
    // the activity is recreated.
    var recurrenceDialog by remember { mutableStateOf(false) }

    // Keyed on the error value, so each new error restarts the effect. showSnackbar suspends until
    // the snackbar is dismissed or times out, so clearError runs only after the message has been
    // shown.
    LaunchedEffect(error) {
        error?.let {
            snackbarHostState.showSnackbar(it.asString(context))
            viewModel.clearError()
        }
    }
    // Keyed on the flag, so navigation fires when it turns true; later recompositions while it
    // stays true do not call onNavigateBack again.
    LaunchedEffect(saved) { if (saved) onNavigateBack() }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(contentPadding)
            .padding(MaterialTheme.spacing.medium),
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small),
    ) {
        item { Text(stringResource(R.string.budget), style = MaterialTheme.typography.h6) }
        item {
            ValdaToTextField(
                value = form.title,
                onValueChange = form::updateTitle,
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.name),
            )
        }
        // The amount text lives in decimalSeparatorFormatter rather than in the form. The label
        // ends with the user's currency in parentheses.
        item {
            ValdaToTextField(
                value = viewModel.decimalSeparatorFormatter.text,
                onValueChange = { viewModel.decimalSeparatorFormatter.text = it },
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.amount) + " (${viewModel.userCurrency})",
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            )
        }
        item { BudgetRecurrenceSelector(onClick = { recurrenceDialog = true }, recurrence = form.recurrence) }
        // The start-date picker appears only for the Once recurrence. Switching away hides it but
        // leaves form.startDate as it was.
        if (form.recurrence == BudgetRecurrence.Once) {
            item {
                DateSelector(
                    onDateSelected = { date -> date?.let(form::updateStartDate) },
                    caption = stringResource(R.string.start_date),
                    selectedDate = form.startDate,
                )
            }
        }
        item {
            DateSelector(
                onDateSelected = { date -> date?.let(form::updateEndDate) },
                caption = stringResource(R.string.end_date),
                selectedDate = form.endDate,
            )
        }
        item { Text(stringResource(R.string.categories), style = MaterialTheme.typography.subtitle1) }
        // Flattens each group into its parent followed by its subcategories, so parents are
        // selectable too; a group with parent A and subcategories B and C yields rows A, B, C. The
        // "category-" and "wallet-" prefixes keep these keys apart from wallet keys in the same
        // LazyColumn.
        items(categories.flatMap { listOf(it.parentCategory) + it.subCategories }, key = { "category-" + it.id }) { category ->
            Checkable(category.categoryName, category in form.categories) { form.toggleCategory(category) }
        }
        item { Text(stringResource(R.string.wallets), style = MaterialTheme.typography.subtitle1) }
        items(wallets, key = { "wallet-" + it.id }) { wallet ->
            Checkable(wallet.name, wallet in form.wallets) { form.toggleWallet(wallet) }
        }
        item {
            // Save only calls the view model; leaving the screen waits for the loading flag to
            // turn true.
            Button(onClick = viewModel::save, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.save)) }
        }
    }

    // Choosing a recurrence updates the form and closes the dialog in one step; dismissing it
    // closes the dialog without changing the recurrence.
    if (recurrenceDialog) {
        Dialog(onDismissRequest = { recurrenceDialog = false }) {
            Surface {
                BudgetRecurrenceBottomSheet(
                    onCheckedChange = {
                        form.updateRecurrence(it)
                        recurrenceDialog = false
                    },
                    recurrence = form.recurrence,
                )
            }
        }
    }
}

/**
 * The whole row handles the toggle. The Checkbox gets a null onCheckedChange, so it only draws the
 * state, and a tap anywhere on the row calls onToggle once.
 */
@Composable
private fun Checkable(text: String, checked: Boolean, onToggle: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().toggleable(value = checked, onValueChange = { onToggle() }),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(checked = checked, onCheckedChange = null)
        Text(text)
    }
}
