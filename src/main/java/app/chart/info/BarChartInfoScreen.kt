/*
 * Lays out a bar chart's info screen from ChartViewModel state. Every flow is collected with
 * lifecycle awareness, so the screen recomposes as the view model emits. A LazyColumn starts with
 * the BarChart and the RangeTimeSelector. Below them come either per-day transaction groups or
 * per-day income, expense and balance records, depending on which ResultSet the view model holds.
 * Two remembered flags drive the details dialog and the delete confirmation. A draft gets a
 * Cancel/Save row at the bottom instead of the details and delete actions.
 */
package app.chart.info

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import analytics.TrackScreen
import app.common.getAppLocale
import app.common.rememberCurrencyFormatter
import app.theme.spacing
import app.ui.rangetime.RangeTimeSelector
import app.ui.transactions.TransactionDateHeader
import chartdata.BarChartData
import com.velreto.valdato.R
import navigation.CategoryDetails
import valdato.component.ValdaToAppBar
import valdato.component.ValdaToIconButton
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Info screen of a bar chart: the chart over the selected range, the range selector and, below,
 * the chart's transactions day by day (wallet balance: incomes, expenses and balance a day).
 * A draft can be kept (name and description, then saved) or dropped (back); a saved chart can be deleted.
 */
@Composable
fun BarChartInfoScreen(
    contentPaddingValues: PaddingValues,
    popBackStack: () -> Unit,
    navigateTo: (String) -> Unit,
    viewModel: ChartViewModel = hiltViewModel(),
) {
    TrackScreen("Bar Chart Info")

    val chart by viewModel.selectedChart.collectAsStateWithLifecycle()
    val chartData by viewModel.barChartData.collectAsStateWithLifecycle()
    val amounts by viewModel.chartAmounts.collectAsStateWithLifecycle()
    val isDraft by viewModel.isDraft.collectAsStateWithLifecycle()
    // These are kept as State objects, not delegated values, because they are handed on to the
    // balance button host and to the details dialog's surface.
    val showBalanceState = viewModel.showBalanceState.collectAsStateWithLifecycle()
    val nameState = viewModel.name.collectAsStateWithLifecycle()
    val descriptionState = viewModel.description.collectAsStateWithLifecycle()
    val isProcessing by viewModel.isProcessing.collectAsStateWithLifecycle()
    // remember keeps both flags across recompositions only; they start false each time the screen
    // enters composition.
    val detailsVisible = remember { mutableStateOf(false) }
    val deleteDialogVisible = remember { mutableStateOf(false) }

    // The chart was deleted: leave
    LaunchedEffect(isProcessing) {
        // The effect restarts whenever isProcessing changes and acts only on true. It calls
        // stopProcessing on the view model and then pops back.
        if (isProcessing) {
            viewModel.stopProcessing()
            popBackStack()
        }
    }
    // The name and description fields start from the chart's
    LaunchedEffect(chart) {
        // A field is seeded only while it is still null, so text the user already typed survives
        // when chart emits again. A chart without a name or description seeds an empty string.
        chart?.let {
            if (nameState.value == null) viewModel.setName(it.name ?: "")
            if (descriptionState.value == null) viewModel.setDescription(it.description ?: "")
        }
    }

    // Built again on each recomposition from the view model's currency and the current
    // show-balance value.
    val preferences = DisplayPreferences(viewModel.currency, showBalanceState.value)
    val formatter = rememberCurrencyFormatter()
    val locale = LocalContext.current.getAppLocale()
    // A MEDIUM localized date format in the app's locale, created again only when the locale
    // changes.
    val dateFormat = remember(locale) { DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(locale) }

    Column(modifier = Modifier.fillMaxSize().padding(contentPaddingValues)) {
        ValdaToAppBar(
            title = { Text(text = chart?.name ?: stringResource(R.string.bar_chart), maxLines = 1) },
            navigationIcon = {
                ValdaToIconButton(onClick = popBackStack, painter = painterResource(R.drawable.ic_back), contentDescription = null)
            },
            actions = buildList {
                // Each action is a lambda that invokes the composable returned by its host. The
                // balance toggle is always shown.
                add { BalanceFlipButtonHost(viewModel, showBalanceState)() }
                // The details and delete actions appear only for saved charts; a draft uses the
                // Save/Cancel row instead.
                if (!isDraft) {
                    add { DropdownMenuHost(detailsVisible)() }
                    add {
                        TextButton(onClick = { deleteDialogVisible.value = true }) { Text(stringResource(R.string.delete)) }
                    }
                }
            },
        )
        LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth()) {
            item(key = "Chart") {
                Surface(modifier = Modifier.fillMaxWidth().height(260.dp).padding(MaterialTheme.spacing.medium)) {
                    Box(contentAlignment = Alignment.Center) {
                        // Empty data shows a text placeholder instead of a blank Canvas.
                        if (chartData == BarChartData.Empty) {
                            Text(text = stringResource(R.string.common_empty_module_text), style = MaterialTheme.typography.subtitle1)
                        } else {
                            // groupingTime is passed as null, so BarChart takes the grouping
                            // stored in the data.
                            BarChart(Modifier.fillMaxSize(), chartData, null, preferences, true)
                        }
                    }
                }
            }
            item(key = "RangeTimeSelector") {
                // Only plain Bars produce a total, the sum of the bar amounts; for example, bars
                // of 30, 0 and 45 give 75. StackedBars and Empty give null, which turns off the
                // balance text.
                val total = (chartData as? BarChartData.Bars)?.points?.fold(java.math.BigDecimal.ZERO) { sum, p -> sum + p.amount }
                RangeTimeSelector(
                    modifier = Modifier.fillMaxWidth().padding(vertical = MaterialTheme.spacing.medium),
                    rangeTimeState = viewModel.rangeTimeState,
                    enabled = true,
                    balanceEnabled = total != null && preferences.showBalance,
                    balanceText = total?.let { formatter.format(preferences.currency, it) } ?: "",
                )
            }
            // Each ResultSet variant has its own layout: DaysResult gives a header for each day
            // followed by that day's transactions, and RecordsResult gives one summary block per
            // day.
            when (val result = amounts) {
                is ResultSet.DaysResult -> result.data.forEach { day ->
                    item(key = day.date.toString()) {
                        // The day total is formatted in its own currency, not the user's display
                        // currency. Hidden balances are passed to the header as a flag.
                        TransactionDateHeader(
                            modifier = Modifier.padding(horizontal = MaterialTheme.spacing.medium),
                            date = day.date.format(dateFormat),
                            total = formatter.format(day.dateTotal.currency, day.dateTotal.amount),
                            isBalanceHidden = !preferences.showBalance,
                        )
                    }
                    // Item keys must be unique across the whole LazyColumn, so a transaction id
                    // may appear only once across all days.
                    items(day.transactions, key = { it.id }) { transaction ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // The route template's placeholders are filled by plain string
                                    // replacement with the transaction's type label and id.
                                    navigateTo(
                                        CategoryDetails.Info.route
                                            .replace("{transactionType}", transaction.typeLabel)
                                            .replace("{transactionId}", transaction.id)
                                    )
                                }
                                .padding(horizontal = MaterialTheme.spacing.medium, vertical = MaterialTheme.spacing.small),
                            horizontalArrangement = Arrangement.SpaceBetween,
                        ) {
                            // The row shows the type label on the left and the amount on the
                            // right, masked when balances are hidden.
                            Text(text = transaction.typeLabel, style = MaterialTheme.typography.body1)
                            Text(
                                text = if (preferences.showBalance) formatter.format(transaction.mainAmount) else "•••",
                                style = MaterialTheme.typography.body1,
                            )
                        }
                    }
                }
                is ResultSet.RecordsResult -> items(result.data, key = { it.day.toString() }) { record ->
                    Column(modifier = Modifier.fillMaxWidth().padding(MaterialTheme.spacing.medium)) {
                        Text(text = record.day.format(dateFormat), style = MaterialTheme.typography.subtitle2)
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                            // A local helper that masks amounts the same way as elsewhere. All
                            // three amounts use the user's display currency.
                            fun show(amount: java.math.BigDecimal) =
                                if (preferences.showBalance) formatter.format(preferences.currency, amount) else "•••"
                            Text("${stringResource(R.string.income)}: ${show(record.income)}", style = MaterialTheme.typography.caption)
                            Text("${stringResource(R.string.expenses)}: ${show(record.expense)}", style = MaterialTheme.typography.caption)
                            Text("${stringResource(R.string.balance)}: ${show(record.balance)}", style = MaterialTheme.typography.caption)
                        }
                    }
                }
                // Empty adds no items, leaving only the chart and the selector.
                ResultSet.Empty -> Unit
            }
        }
        // A draft is kept (details, then saved) or dropped
        if (isDraft) {
            // Cancel just pops back, dropping the draft. Save opens the details dialog, where the
            // name and description are entered.
            Row(
                modifier = Modifier.fillMaxWidth().padding(MaterialTheme.spacing.medium),
                horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium, Alignment.End),
            ) {
                OutlinedButton(onClick = popBackStack) { Text(stringResource(R.string.cancel)) }
                Button(onClick = { detailsVisible.value = true }) { Text(stringResource(R.string.save)) }
            }
        }
    }

    if (detailsVisible.value) {
        // Dismissing the dialog only clears the flag. The surface gets the same flag along with
        // the name and description states.
        Dialog(onDismissRequest = { detailsVisible.value = false }) {
            // BarChartInfoSurface returns a composable, which is invoked here as the dialog's
            // content.
            BarChartInfoSurface(viewModel, nameState, descriptionState, detailsVisible).invoke()
        }
    }
    if (deleteDialogVisible.value) {
        // The confirm button gets the view model and the flag; the dismiss button gets only the
        // flag.
        AlertDialog(
            onDismissRequest = { deleteDialogVisible.value = false },
            title = { Text(stringResource(R.string.delete)) },
            confirmButton = { BarChartInfoSecondButton(viewModel, deleteDialogVisible)() },
            dismissButton = { BarChartInfoFirstButton(deleteDialogVisible)() },
        )
    }
}
