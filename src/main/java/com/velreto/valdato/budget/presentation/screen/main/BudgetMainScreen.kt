/*
 * Lists the budgets from BudgetsViewModel.state, with one clickable card per budget keyed by id
 * and an Add button after them. Each card shows the name and amount, a caption with the recurrence
 * and dates, a progress bar from the spent percentage, and the spent and available totals. All
 * amounts use the budget's own currency, and dates use the app locale.
 */
package com.velreto.valdato.budget.presentation.screen.main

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
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.budget.ui.BudgetUiRow
import app.budget.ui.BudgetsViewModel
import app.common.DateFormatHelper
import app.common.LocaleHelper
import app.common.rememberCurrencyFormatter
import app.theme.spacing
import com.velreto.valdato.R
import java.time.LocalDate

/** The workspace's budgets with what is spent and available in their current period; a row opens the budget. */
@Composable
fun BudgetMainScreen(
    contentPadding: PaddingValues,
    onAdd: () -> Unit,
    onClickBudget: (BudgetUiRow) -> Unit,
    viewModel: BudgetsViewModel,
) {
    val budgets by viewModel.state.collectAsState()
    val formatter = rememberCurrencyFormatter()
    val context = LocalContext.current
    val locale = LocaleHelper.getAppLocale(context)
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(contentPadding)
            .padding(MaterialTheme.spacing.medium),
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium),
    ) {
        item { Text(stringResource(R.string.budgets), style = MaterialTheme.typography.h6) }
        // Id keys keep each row's identity when the list changes. A tap anywhere on the card
        // passes the whole BudgetUiRow to onClickBudget.
        items(budgets, key = { it.id }) { budget ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onClickBudget(budget) },
            ) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(budget.name.asString(), style = MaterialTheme.typography.subtitle1, modifier = Modifier.weight(1f))
                    Text(formatter.format(budget.budgetAmount, budget.currency), style = MaterialTheme.typography.subtitle1)
                }
                // filterIsInstance drops every element that is not a LocalDate, nulls included,
                // and the rest are joined with " – ". Two dates give "start – end", one gives a
                // single date, and none leaves only the recurrence followed by " · ".
                Text(
                    budget.budgetRecurrence.readable.asString() + " · " +
                        budget.actualDates.filterIsInstance<LocalDate>()
                            .joinToString(" – ") { DateFormatHelper.formatDate(it, locale).asString(context) },
                    style = MaterialTheme.typography.caption,
                )
                // Same percentage-to-fraction mapping as on the budget screen: 60 becomes 0.6 and
                // 250 is clamped to 1.
                LinearProgressIndicator(
                    progress = (budget.percentSpent.toFloat() / 100f).coerceIn(0f, 1f),
                    modifier = Modifier.fillMaxWidth().padding(vertical = MaterialTheme.spacing.small),
                )
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(stringResource(R.string.spent) + " " + formatter.format(budget.totSpent, budget.currency), style = MaterialTheme.typography.caption)
                    Text(stringResource(R.string.available) + " " + formatter.format(budget.totAvailable, budget.currency), style = MaterialTheme.typography.caption)
                }
            }
        }
        item {
            // The Add button is the last list item, so it scrolls with the budgets instead of
            // staying fixed.
            Button(onClick = onAdd, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.add)) }
        }
    }
}
