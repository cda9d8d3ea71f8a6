/*
 * Shows one chart from ChartEditViewModel and, for a draft chart, lets the user name and save it.
 * The view model's flows feed the header, the donut, the range selector with the total, and the
 * slice rows. Three local flags decide what appears over the list: the details dialog, the delete
 * dialog and which slice row is expanded. Two effects tie the screen to the view model. One leaves
 * the screen when dialogVisibleFlow turns true. The other fills the name and description once from
 * the loaded chart. The details dialog's OK is the only place that calls saveChart.
 */
package app.flow

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import analytics.TrackScreen
import app.common.rememberCurrencyFormatter
import app.theme.spacing
import app.ui.rangetime.RangeTimeSelector
import com.velreto.valdato.R
import component.ShowBalanceIconButton
import navigation.CategoryDetails
import valdato.component.CancelOkButtonsRow
import valdato.component.ValdaToAppBar
import valdato.component.ValdaToIconButton
import valdato.component.ValdaToTextField

/**
 * Info screen of a pie chart: the donut over the selected range, the range selector and, below, one row a slice
 * (colour, name, share, amount) that opens onto its transactions. A draft is kept (name and description, then saved)
 * or dropped (back); a saved chart can be deleted.
 */
@Composable
fun PieChartInfoScreen(
    contentPaddingValues: PaddingValues,
    popBackStack: () -> Unit,
    navigateTo: (String) -> Unit,
    viewModel: ChartEditViewModel = hiltViewModel(),
) {
    TrackScreen("Pie Chart Info")

    // collectAsStateWithLifecycle collects only while the screen's lifecycle is at least STARTED,
    // so the values read below are the latest emitted while the screen is visible.
    val chart by viewModel.chartFormFlow.collectAsStateWithLifecycle()
    val pieChartData by viewModel.chartPreviewFlow.collectAsStateWithLifecycle()
    val slices by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    val isDraft by viewModel.isDraftFlow.collectAsStateWithLifecycle()
    val showBalance by viewModel.balanceFlow.collectAsStateWithLifecycle()
    // Name and description are nullable: null means the form has not been filled yet, and the
    // chart effect below relies on that to seed them only once.
    val name by viewModel.nameFlow.collectAsStateWithLifecycle()
    val description by viewModel.titleFlow.collectAsStateWithLifecycle()
    // Read as the "deleted" signal: when dialogVisibleFlow emits true, the effect below calls
    // dismissDialog and then popBackStack.
    val deleted by viewModel.dialogVisibleFlow.collectAsStateWithLifecycle()
    // Plain remember keeps these three flags across recompositions only, so the open dialogs and
    // the expanded slice reset when the composable leaves composition or the activity is
    // recreated.
    val detailsVisible = remember { mutableStateOf(false) }
    val deleteDialogVisible = remember { mutableStateOf(false) }
    val expandedSlice = remember { mutableStateOf<String?>(null) }
    val formatter = rememberCurrencyFormatter()

    // The chart was deleted: leave
    LaunchedEffect(deleted) {
        // dismissDialog is called before popping, so the flag is reset in the view model before
        // this screen goes away.
        if (deleted) {
            viewModel.dismissDialog()
            popBackStack()
        }
    }
    // Reruns on each new chart emission but fills only fields that are still null. For example, a
    // chart named "Food" with no description sets the name to "Food" and the description to "". A
    // later emission named "Food 2" then changes nothing, because both fields are now non-null.
    // User edits are never overwritten.
    LaunchedEffect(chart) {
        chart?.let {
            if (name == null) viewModel.setName(it.name ?: "")
            if (description == null) viewModel.setTitle(it.description ?: "")
        }
    }

    Column(modifier = Modifier.fillMaxSize().padding(contentPaddingValues)) {
        ValdaToAppBar(
            title = { Text(text = chart?.name ?: stringResource(R.string.pie_chart), maxLines = 1) },
            navigationIcon = {
                ValdaToIconButton(onClick = popBackStack, painter = painterResource(R.drawable.ic_back), contentDescription = null)
            },
            actions = buildList {
                // The balance toggle is always shown. Details and delete appear only for a saved
                // chart. A draft reaches the details dialog through the Save button at the bottom
                // instead.
                add { ShowBalanceIconButton(onClick = viewModel::toggleBalance, showBalance = showBalance) }
                if (!isDraft) {
                    add {
                        TextButton(onClick = { detailsVisible.value = true }) { Text(stringResource(R.string.chart_details)) }
                    }
                    add {
                        TextButton(onClick = { deleteDialogVisible.value = true }) { Text(stringResource(R.string.delete)) }
                    }
                }
            },
        )
        // weight(1f) makes the list take only the height left in the Column, so the draft button
        // row below it stays on screen.
        LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // LazyColumn keys must be unique, so no slice id may equal "Chart" or
            // "RangeTimeSelector".
            item(key = "Chart") {
                Box(
                    modifier = Modifier.fillMaxWidth().height(220.dp).padding(MaterialTheme.spacing.medium),
                    contentAlignment = Alignment.Center
                ) {
                    // With no pie values, only a text takes the chart box's place; the range
                    // selector and the slice list below still render.
                    if (pieChartData.pieValues.isEmpty()) {
                        Text(text = stringResource(R.string.common_empty_module_text), style = MaterialTheme.typography.subtitle1)
                    } else {
                        // The chart's labels follow showBalance, so hiding the balance also hides
                        // the amounts drawn on the donut.
                        PieChartContent(
                            modifier = Modifier.fillMaxSize(),
                            pieChartData = pieChartData,
                            currency = viewModel.userCurrency,
                            showLegend = false,
                            labelVisible = showBalance,
                        )
                    }
                }
            }
            item(key = "RangeTimeSelector") {
                // The balance text is always the chart total formatted in the user's currency;
                // balanceEnabled passes on whether it may be shown.
                RangeTimeSelector(
                    modifier = Modifier.fillMaxWidth().padding(vertical = MaterialTheme.spacing.medium),
                    rangeTimeState = viewModel.chartDataHolderValue,
                    enabled = true,
                    balanceEnabled = showBalance,
                    balanceText = formatter.format(viewModel.userCurrency, pieChartData.total),
                )
            }
            // Slices are keyed by id, so the expanded state stays with the right row when the list
            // changes.
            items(slices, key = { it.id }) { slice ->
                Column(modifier = Modifier.fillMaxWidth()) {
                    // A tap stores the slice's id, or clears it if that slice is already open.
                    // Only one id is kept, so at most one slice is expanded. With A open, tapping
                    // B opens B and closes A, and tapping B again closes it.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { expandedSlice.value = if (expandedSlice.value == slice.id) null else slice.id }
                            .padding(horizontal = MaterialTheme.spacing.medium, vertical = MaterialTheme.spacing.small),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The 12dp dot uses the slice's own colour so the row can be matched to
                        // its part of the donut.
                        Box(Modifier.size(12.dp).background(slice.color, CircleShape))
                        Spacer(Modifier.width(MaterialTheme.spacing.small))
                        Text(text = slice.name.asString(), modifier = Modifier.weight(1f), style = MaterialTheme.typography.body1)
                        // The percent is printed exactly as slice.percent holds it, with "%"
                        // appended. It stays visible even when amounts are hidden.
                        Text(text = "${slice.percent}%", style = MaterialTheme.typography.caption)
                        Spacer(Modifier.width(MaterialTheme.spacing.small))
                        // Amounts are replaced by "•••" while showBalance is false, both here and
                        // on the transaction rows below.
                        Text(
                            text = if (showBalance) formatter.format(viewModel.userCurrency, slice.amount) else "•••",
                            style = MaterialTheme.typography.body1,
                        )
                    }
                    if (expandedSlice.value == slice.id) {
                        // Null transactions are skipped, so an expanded slice may list fewer rows
                        // than its transaction list holds.
                        slice.transactions.filterNotNull().forEach { transaction ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        // The detail route is built by textual replacement of the
                                        // {transactionType} and {transactionId} placeholders in
                                        // CategoryDetails.Info.route.
                                        navigateTo(
                                            CategoryDetails.Info.route
                                                .replace("{transactionType}", transaction.typeLabel)
                                                .replace("{transactionId}", transaction.id)
                                        )
                                    }
                                    .padding(start = MaterialTheme.spacing.large, end = MaterialTheme.spacing.medium)
                                    .padding(vertical = MaterialTheme.spacing.small),
                                horizontalArrangement = Arrangement.SpaceBetween,
                            ) {
                                // The date is shown through its toString, with no locale
                                // formatting.
                                Text(text = transaction.date.toString(), style = MaterialTheme.typography.caption)
                                // Unlike the slice amount, this uses the one-argument format with
                                // only mainAmount, not viewModel.userCurrency.
                                Text(
                                    text = if (showBalance) formatter.format(transaction.mainAmount) else "•••",
                                    style = MaterialTheme.typography.caption,
                                )
                            }
                        }
                    }
                }
            }
        }
        // A draft is kept (details, then saved) or dropped
        if (isDraft) {
            // Shown only for a draft. Cancel leaves without saving. Save only opens the details
            // dialog, and saving happens from its OK button.
            Row(
                modifier = Modifier.fillMaxWidth().padding(MaterialTheme.spacing.medium),
                horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium, Alignment.End),
            ) {
                OutlinedButton(onClick = popBackStack) { Text(stringResource(R.string.cancel)) }
                Button(onClick = { detailsVisible.value = true }) { Text(stringResource(R.string.save)) }
            }
        }
    }

    // Drawn after the Column so the dialog sits over the whole screen.
    if (detailsVisible.value) {
        Dialog(onDismissRequest = { detailsVisible.value = false }) {
            androidx.compose.material.Surface(shape = MaterialTheme.shapes.medium) {
                Column(modifier = Modifier.padding(MaterialTheme.spacing.medium)) {
                    Text(text = stringResource(R.string.date_chart_details), style = MaterialTheme.typography.h6)
                    Spacer(Modifier.height(MaterialTheme.spacing.medium))
                    // The fields show "" while the view model's values are still null. Each edit
                    // goes straight to setName or setTitle, so cancelling the dialog keeps what
                    // was typed.
                    ValdaToTextField(
                        value = name ?: "",
                        onValueChange = viewModel::setName,
                        modifier = Modifier.fillMaxWidth(),
                        label = stringResource(R.string.chart_name),
                        placeholder = stringResource(R.string.chart_name_hint),
                        maxLines = 1,
                    )
                    Spacer(Modifier.height(MaterialTheme.spacing.medium))
                    ValdaToTextField(
                        value = description ?: "",
                        onValueChange = viewModel::setTitle,
                        modifier = Modifier.fillMaxWidth(),
                        label = stringResource(R.string.chart_description),
                        placeholder = stringResource(R.string.chart_details_hint),
                        maxLines = 3,
                        minLines = 3,
                    )
                    Spacer(Modifier.height(MaterialTheme.spacing.large))
                    // OK closes the dialog, then calls saveChart. It is disabled while the name is
                    // null, empty or only spaces; "   " keeps it off.
                    CancelOkButtonsRow(
                        onNegativeButtonClick = { detailsVisible.value = false },
                        onPositiveButtonClick = {
                            detailsVisible.value = false
                            viewModel.saveChart()
                        },
                        negativeButtonText = stringResource(R.string.cancel),
                        positiveButtonText = stringResource(R.string.ok),
                        positiveButtonEnabled = !name.isNullOrBlank(),
                    )
                }
            }
        }
    }
    // Confirming closes this dialog and calls viewModel.loadChart(). The screen closes only
    // through the dialogVisibleFlow effect above.
    if (deleteDialogVisible.value) {
        AlertDialog(
            onDismissRequest = { deleteDialogVisible.value = false },
            title = { Text(stringResource(R.string.delete)) },
            confirmButton = {
                TextButton(onClick = { deleteDialogVisible.value = false; viewModel.loadChart() }) {
                    Text(stringResource(R.string.delete))
                }
            },
            dismissButton = {
                TextButton(onClick = { deleteDialogVisible.value = false }) { Text(stringResource(R.string.cancel)) }
            },
        )
    }
}
