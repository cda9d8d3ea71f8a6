/*
 * Shows one budget from BudgetViewModel's flows: its summary, the figures for its current period,
 * its per-category expenses and whether the info dialog is visible. Nothing renders until the
 * summary is non-null. The period block appears only when period figures exist. Info calls
 * loadBudget, and the info sheet is shown whenever the visibility flow is true; dismissing the
 * dialog calls dismissDialog.
 */
package com.velreto.valdato.budget.presentation.screen.info

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import app.budget2.BudgetInfoBottomSheet
import app.budget2.BudgetViewModel
import app.money.AmountInfo
import androidx.compose.runtime.currentComposer
import balance.WalletBalance
import java.math.BigDecimal
import java.time.LocalDate
import wallet.WalletUi
import app.budget2.Summary
import app.common.DateFormatHelper
import app.common.LocaleHelper
import app.common.rememberCurrencyFormatter
import app.theme.spacing
import com.velreto.valdato.R

/**
 * One budget: what is spent and available in its current period, and its categories' expenses; Info opens the
 * budget's info sheet, Edit its form.
 */
@Composable
fun BudgetScreen(
    contentPadding: PaddingValues,
    onEdit: () -> Unit,
    viewModel: BudgetViewModel,
) {
    val summary by viewModel.getSummary().collectAsState()
    val remaining by viewModel.getRemaining().collectAsState()
    val expenses by viewModel.getExpenses().collectAsState()
    val dialogVisible by viewModel.getDialogVisibleFlow().collectAsState()
    val formatter = rememberCurrencyFormatter()
    val locale = LocaleHelper.getAppLocale(LocalContext.current)
    // All four collectAsState calls sit before this return, so they run in every composition.
    // While the summary is null the function emits nothing, not even the dialog.
    val budget = summary ?: return
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(contentPadding)
            .padding(MaterialTheme.spacing.medium),
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium),
    ) {
        item {
            Row(modifier = Modifier.fillMaxWidth()) {
                Text(budget.title, style = MaterialTheme.typography.h6, modifier = Modifier.weight(1f))
                TextButton(onClick = viewModel::loadBudget) { Text(stringResource(R.string.info)) }
                TextButton(onClick = onEdit) { Text(stringResource(R.string.edit)) }
            }
        }
        // The caption reads as recurrence · start – end, and both dates are inclusive ends of the
        // period.
        remaining?.let { period ->
            item {
                Column {
                    Text(
                        budget.recurrence.readable.asString() + " · " +
                            DateFormatHelper.formatDate(period.period.startDateInclusive, locale).asString() + " – " +
                            DateFormatHelper.formatDate(period.period.endDateInclusive, locale).asString(),
                        style = MaterialTheme.typography.caption,
                    )
                    Text(formatter.format(budget.amount, budget.currency), style = MaterialTheme.typography.subtitle1)
                    // percentSpent is a percentage, while the indicator takes 0 to 1. Dividing by
                    // 100 and clamping maps 45 to 0.45, 130 to 1 and a negative value to 0.
                    LinearProgressIndicator(
                        progress = (period.summary.percentSpent.toFloat() / 100f).coerceIn(0f, 1f),
                        modifier = Modifier.fillMaxWidth().padding(vertical = MaterialTheme.spacing.small),
                    )
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        Text(stringResource(R.string.spent) + " " + formatter.format(period.summary.totSpent, budget.currency))
                        Text(stringResource(R.string.available) + " " + formatter.format(period.summary.totAvailable, budget.currency))
                    }
                }
            }
        }
        item { Text(stringResource(R.string.categories), style = MaterialTheme.typography.subtitle1) }
        // Each row shows the category name with its transaction count, e.g. "Food (3)", and the
        // amount spent in the budget's currency.
        items(expenses, key = { it.category.id }) { item ->
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(item.category.categoryName + " (${item.transactions.size})", modifier = Modifier.weight(1f))
                Text(formatter.format(item.spent, budget.currency))
            }
        }
    }

    if (dialogVisible) {
        Dialog(onDismissRequest = viewModel::dismissDialog) {
            // The current period's start is passed along as a fallback for budgets that have no
            // start date of their own.
            Surface { BudgetInfoSheet(budget, remaining?.period?.startDateInclusive) }
        }
    }
}

/** The budget's info sheet: its recurrence, dates, categories and wallets (each shown by its icon and name). */
@Composable
private fun BudgetInfoSheet(budget: Summary, periodStart: LocalDate?) {
    // Wallets carry no balance here, so each one is wrapped with zero amounts in the budget's
    // currency to fill the WalletUi shape.
    val noBalance = AmountInfo(BigDecimal.ZERO, budget.currency)
    Column {
        Text(budget.title, modifier = Modifier.padding(MaterialTheme.spacing.medium), style = MaterialTheme.typography.h6)
        // The start date falls back from the budget's own start, to the current period's start,
        // then to the end date.
        BudgetInfoBottomSheet(
            null, budget.recurrence, budget.startDate ?: periodStart ?: budget.endDate, budget.endDate, budget.categories,
            budget.wallets.map { WalletUi(it, WalletBalance(noBalance, noBalance)) }, currentComposer, 0, 1,
        )
    }
}
