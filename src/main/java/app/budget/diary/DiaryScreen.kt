/*
 * Builds the diary screen from DashboardViewModel's state flows and its filterState. The app-bar
 * filter button shows or hides the FilterBox. The box opens either a modal bottom sheet for
 * wallets or categories, or a date range dialog, and each of these writes its selection back into
 * filterState. The list below shows the scheduled summary, an empty message, or one sticky date
 * header per day followed by that day's transaction rows. DiaryTransactionRow picks each row's
 * title and icon from the transaction's concrete kind.
 */
package app.budget.diary

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DateRangePicker
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberDateRangePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.common.format
import app.common.getAppLocale
import app.common.rememberCurrencyFormatter
import app.compose.singletons.ScheduleTransactionsSummary
import app.theme.LocalMaskBalance
import app.theme.captionStyle
import app.theme.headingStyle
import app.theme.spacing
import app.ui.rangetime.RangeTimeSelector
import app.ui.transactions.BaseTransactionUi
import app.ui.transactions.OpeningBalanceUi
import app.ui.transactions.TransactionDateHeader
import app.ui.transactions.TransactionUi
import app.ui.transactions.TransferUi
import app.wallet.WalletsSelectableBottomSheet
import budget.scheduled.ScheduledRecurringTransaction
import com.velreto.valdato.R
import com.velreto.valdato.category.presentation.bottom_sheet.CategoriesCheckableBottomSheet
import com.velreto.valdato.core.presentation.component.range_time_selector.RangeTime
import filterbox.ui.FilterBox
import kotlinx.coroutines.launch
import valdato.component.BalanceText
import valdato.component.ResourceImage
import valdato.component.ShowBalanceButton
import valdato.component.ValdaToAppBar
import valdato.component.ValdaToIconButton
import java.time.Instant
import java.time.ZoneOffset

/**
 * Selects which content the single shared bottom sheet composes.
 */
private enum class DiarySheet { Wallets, Categories }

/**
 * The diary: the transactions of the selected range grouped by day with each day's total, the range's total and its
 * scheduled transactions, narrowed by the filter box (wallets, categories, kind of transactions, time unit, dates).
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun DiaryScreen(
    contentPadding: PaddingValues,
    viewModel: DashboardViewModel,
    onTransactionClick: (BaseTransactionUi) -> Unit,
    onScheduledTransactionClick: (ScheduledRecurringTransaction) -> Unit,
) {
    // Each collectAsState recomposes the screen when its flow emits; groupedTransactions drives
    // the list's headers and rows.
    val uiState by viewModel.uiState.collectAsState()
    val groupedTransactions by viewModel.groupedTransactions.collectAsState()
    val wallets by viewModel.walletsWithBalance.collectAsState()
    val expenseCategories by viewModel.expenseCategories.collectAsState()
    val incomeCategories by viewModel.incomeCategories.collectAsState()
    val mostUsedCategories by viewModel.mostUsedCategories.collectAsState()
    val filterState = viewModel.filterState
    // True means amounts are masked, so the value is passed inverted wherever a component asks
    // whether to show balances.
    val balanceHidden = LocalMaskBalance.current
    val currencyFormat = rememberCurrencyFormatter()
    val locale = LocalContext.current.getAppLocale()
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // Only the sheet choice uses plain remember. The filter and date picker flags use
    // rememberSaveable and survive recreation, while the sheet choice resets to Wallets.
    var sheet by remember { mutableStateOf(DiarySheet.Wallets) }
    var filterVisible by rememberSaveable { mutableStateOf(false) }
    var datePickerVisible by rememberSaveable { mutableStateOf(false) }
    // show() suspends, so it runs in the composition scope. The sheet kind is set first so the
    // right content is composed when the sheet animates in.
    val openSheet: (DiarySheet) -> Unit = { scope.launch { sheet = it; sheetState.show() } }

    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetContent = {
            when (sheet) {
                // Clicking a wallet toggles it in the filter and the All option clears the
                // selection. isAllWalletSelected is true exactly when nothing is selected, so All
                // and an empty selection are the same state.
                DiarySheet.Wallets -> WalletsSelectableBottomSheet(
                    onWalletClick = { _, wallet -> filterState.toggleWallet(wallet) },
                    selectedWallets = filterState.selectedWallets,
                    alreadyChosenWallets = emptyList(),
                    hasBalanceBeenVisible = true,
                    onAllOptionClick = { filterState.clearWallets() },
                    isAllWalletSelected = filterState.selectedWallets.isEmpty(),
                    closeBar = { SheetTitleRow(DiaryScreenSingletons.walletSheetLambda2) },
                    wallets = wallets,
                    showBalance = !balanceHidden,
                )
                // Checking a category toggles it in filterState. goToCreateCategory clears the
                // category selection, isSelected is true when none is selected, and goToAdd hides
                // the sheet. Expense and income categories are offered as one list, expenses
                // first, and the most used ones in the same order.
                DiarySheet.Categories -> CategoriesCheckableBottomSheet(
                    onCheckedChange = { filterState.toggleCategory(it) },
                    createCategory = DiaryScreenSingletons.allCategoriesSheetLambda1,
                    goToCreateCategory = { filterState.clearCategories() },
                    isSelected = filterState.selectedCategories.isEmpty(),
                    goToAdd = { scope.launch { sheetState.hide() } },
                    parentCategories = expenseCategories + incomeCategories,
                    mostUsedCategories = mostUsedCategories.expenseCategories + mostUsedCategories.incomeCategories,
                    selectedCategories = filterState.selectedCategories,
                )
            }
        },
    ) {
        // The content padding from the enclosing scaffold is applied once here, so the bar, filter
        // box, selector and list all sit inside it.
        Column(modifier = Modifier.fillMaxSize().padding(contentPadding)) {
            ValdaToAppBar(
                title = DiaryScreenSingletons.diaryTitleLambda3,
                actions = listOf(
                    { ShowBalanceButton(onClick = viewModel::toggleShowAmount, visible = !balanceHidden) },
                    {
                        ValdaToIconButton(
                            onClick = { filterVisible = !filterVisible },
                            painter = painterResource(R.drawable.ic_wallet_filter),
                            contentDescription = null,
                        )
                    },
                ),
            )
            // Each selector callback only opens UI; the chosen values reach filterState from the
            // sheet or the date dialog.
            if (filterVisible) {
                FilterBox(
                    onClickWalletSelector = { openSheet(DiarySheet.Wallets) },
                    onClickCategorySelector = { openSheet(DiarySheet.Categories) },
                    onClickDateSelector = { datePickerVisible = true },
                    filterBoxState = filterState,
                )
            }
            // The selector is disabled while the range time is Custom. balanceText is empty when
            // uiState.balance is null.
            RangeTimeSelector(
                modifier = Modifier.padding(horizontal = MaterialTheme.spacing.contentPadding),
                rangeTimeState = viewModel.rangeTimeSelector,
                enabled = viewModel.rangeTimeSelector.getRangeTime() != RangeTime.Custom,
                balanceEnabled = !balanceHidden,
                balanceText = uiState.balance?.let { currencyFormat.format(it) }.orEmpty(),
            )
            // weight(1f) gives the list the height left under the bar, filter box and selector, so
            // only the list scrolls.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = MaterialTheme.spacing.contentPadding),
                verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small),
            ) {
                // The scheduled summary appears only when it exists and holds at least one
                // transaction; its fixed key keeps it as one stable item.
                uiState.scheduledTransactions?.takeIf { it.scheduledTransactions.isNotEmpty() }?.let { scheduled ->
                    item(key = "scheduled") {
                        ScheduleTransactionsSummary(
                            scheduledTransactionsWithTotal = scheduled,
                            onDeleteScheduledTransaction = viewModel::deleteScheduledTransaction,
                            onEditScheduledTransaction = onScheduledTransactionClick,
                        )
                    }
                }
                // The empty message depends only on the grouped transactions, so it can appear
                // under a non-empty scheduled summary.
                if (groupedTransactions.isEmpty()) {
                    item(key = "empty") {
                        Text(
                            text = stringResource(R.string.no_transactions_found),
                            modifier = Modifier.fillMaxWidth().padding(MaterialTheme.spacing.contentPadding),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.captionStyle,
                        )
                    }
                }
                // Each day's header is keyed by its date and each row by its transaction id.
                // LazyColumn throws on duplicate keys, so dates must be unique across groups and
                // ids unique across the whole list, not just within a day.
                groupedTransactions.forEach { dateWithTransactions ->
                    stickyHeader(key = dateWithTransactions.date) {
                        TransactionDateHeader(
                            date = dateWithTransactions.date.format(locale).asString(),
                            total = currencyFormat.format(dateWithTransactions.dateTotal),
                            isBalanceHidden = balanceHidden,
                        )
                    }
                    // The row's amount is the formatted mainAmount; the click hands back the whole
                    // transaction, not its id.
                    items(dateWithTransactions.transactions, key = { it.id }) { transaction ->
                        DiaryTransactionRow(
                            transaction = transaction,
                            amount = currencyFormat.format(transaction.mainAmount),
                            balanceShown = !balanceHidden,
                            onClick = { onTransactionClick(transaction) },
                        )
                    }
                }
            }
        }
    }

    // The dialog sits outside the sheet layout and is composed only while the flag is set.
    if (datePickerVisible) {
        // Because it is remembered inside the if, the picker state is dropped when the dialog
        // closes, and each opening starts with no selection.
        val pickerState = rememberDateRangePickerState()
        DatePickerDialog(
            onDismissRequest = { datePickerVisible = false },
            confirmButton = {
                TextButton(
                    enabled = pickerState.selectedStartDateMillis != null,
                    onClick = {
                        val start = pickerState.selectedStartDateMillis!!
                        val end = pickerState.selectedEndDateMillis ?: start
                        filterState.selectDates(listOf(start, end).map {
                            // The picker reports each selected day as UTC midnight millis, so
                            // converting in UTC keeps that day. A zone west of UTC would turn it
                            // into the previous day.
                            Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate()
                        })
                        datePickerVisible = false
                    },
                ) { Text(stringResource(R.string.ok)) }
            },
            dismissButton = {
                TextButton(onClick = { datePickerVisible = false }) { Text(stringResource(R.string.cancel)) }
            },
        ) {
            // weight(1f) lets the picker take the dialog's free height so the confirm and cancel
            // buttons stay visible.
            DateRangePicker(state = pickerState, modifier = Modifier.weight(1f))
        }
    }
}

@Composable
private fun SheetTitleRow(content: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(MaterialTheme.spacing.medium),
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}

/**
 * One diary row: an icon, a single-line title that takes the free width, then the amount, masked
 * when balances are hidden.
 */
@Composable
private fun DiaryTransactionRow(
    transaction: BaseTransactionUi,
    amount: String,
    balanceShown: Boolean,
    onClick: () -> Unit,
) {
    // Only TransactionUi carries categories; transfers and opening balances get an empty list.
    val categories = (transaction as? TransactionUi)?.categories.orEmpty()
    // This when has no else, so it compiles only while these three cases cover every
    // BaseTransactionUi. A blank or null title falls back to the category names joined by ", "
    // (Food and Bars give "Food, Bars"). For a transfer it falls back to "from → to", with an
    // empty side when a wallet is null.
    val title = when (transaction) {
        is TransactionUi -> transaction.title?.takeIf { it.isNotBlank() } ?: categories.joinToString { it.name }
        is TransferUi -> transaction.title?.takeIf { it.isNotBlank() }
            ?: "${transaction.fromWallet?.name.orEmpty()} → ${transaction.toWallet?.name.orEmpty()}"
        is OpeningBalanceUi -> transaction.wallet.name
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = MaterialTheme.spacing.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Transfers always show the arrow icon. Otherwise the first category's icon is used, with
        // 0 treated as none, and the generic category icon is the fallback, which is what opening
        // balances always get.
        ResourceImage(
            id = when (transaction) {
                is TransferUi -> R.drawable.ic_up_down_arrow
                else -> categories.firstOrNull()?.icon?.takeIf { it != 0 } ?: R.drawable.ic_line_category
            },
            contentDescription = null,
            modifier = Modifier.size(MaterialTheme.spacing.iconSize),
        )
        Spacer(modifier = Modifier.width(MaterialTheme.spacing.small))
        // Ellipsis on one line together with weight(1f) keeps long titles from pushing the amount
        // off the row.
        Text(
            text = title,
            style = MaterialTheme.typography.headingStyle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.weight(1f),
        )
        Spacer(modifier = Modifier.width(MaterialTheme.spacing.small))
        BalanceText(text = amount, isVisible = balanceShown)
    }
}
