/*
 * Provides the composables that the trend and similar stats screens are built from.
 * StatsInfoScaffold wires them together: a remembered BottomSheetController decides which filter
 * sheet StatsFilterSheet shows and whether StatsFilterBox is open, the top bar toggles that box,
 * and every filter choice is passed upward as a StatsFilterAction. Below the box a lazy list shows
 * the range selector with the total, then the chart or its loading indicator, then the rows each
 * screen adds through statsListTitle and the row composables. The figure, transaction and list
 * amounts take their visibility from LocalShowBalance.
 */
package stats

import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.category.model.Category
import app.category.model.ParentCategory
import app.common.getAppLocale
import app.common.getPercentFormat
import app.common.rememberCurrencyFormatter
import app.money.AmountInfo
import app.theme.LocalShowBalance
import app.theme.captionStyle
import app.theme.extendedColors
import app.theme.spacing
import app.ui.rangetime.RangeTimeSelector
import app.ui.rangetime.RangeTimeState
import app.ui.transactions.BaseTransactionUi
import app.ui.transactions.OpeningBalanceUi
import app.ui.transactions.TransactionUi
import app.ui.transactions.TransferUi
import app.wallet.Wallet2
import app.wallet.WalletsSelectableBottomSheet
import category.ui.toCategoryUi
import category.ui.toParentCategoryUi
import com.velreto.valdato.R
import com.velreto.valdato.category.presentation.bottom_sheet.CategoriesCheckableBottomSheetWithCategories
import com.velreto.valdato.core.presentation.component.filter_box.TimeGroupingFilter
import com.velreto.valdato.core.presentation.component.range_time_selector.RangeTime
import filterbox.components.FilterRow
import filterbox.components.FilterRowExpandable
import java.math.BigDecimal
import stats.summary.screen.BottomSheetController
import stats.summary.screen.DetailsContent
import stats.summary.screen.StatsFilterAction
import stats.summary.screen.toCategories
import valdato.component.BalanceText
import valdato.component.LoadingIndicator
import valdato.component.ResourceImage
import valdato.component.ShowBalanceButton
import valdato.component.ValdaToAppBar
import valdato.component.ValdaToIconButton
import wallet.WalletUi

/** The bottom sheet of the stats screens: the wallets or the categories to count. */
@Composable
internal fun StatsFilterSheet(
    content: DetailsContent,
    wallets: List<WalletUi>,
    selectedWallets: List<Wallet2>,
    categories: List<ParentCategory>,
    selectedCategories: List<Category>,
    onAction: (StatsFilterAction) -> Unit
) {
    // A third of the screen height, used as the wallet sheet's minimum height: on an 800 dp tall
    // screen this is 264 dp.
    val sheetMinHeight = LocalConfiguration.current.screenHeightDp * 0.33
    when (content) {
        // Keeps the sheet measurable while it has nothing to show
        DetailsContent.None -> Box(modifier = Modifier.defaultMinSize(minHeight = 1.dp))

        // The sheet reports a UI category, which is matched by id against the flattened loaded
        // categories; a click with no match is ignored. All counts as selected when the number of
        // distinct categories equals the number chosen, for example 5 and 5.
        DetailsContent.Categories -> CategoriesCheckableBottomSheetWithCategories(
            onCategoryChecked = { categoryUi ->
                categories.flatMap { it.toCategories() }
                    .firstOrNull { it.id == categoryUi.id }
                    ?.let { category -> onAction(StatsFilterAction.OnCategoryCheckedChange(category)) }
            },
            title = null,
            onSelectAll = { onAction(StatsFilterAction.OnSelectAllCategories(it)) },
            isAllSelected = categories.flatMap { it.toCategories() }.toSet().size == selectedCategories.size,
            onAddCategoryClick = {},
            categories = categories.map { it.toParentCategoryUi() },
            allCategories = categories.flatMap { it.toCategories() }.map { it.toCategoryUi() },
            checkedCategories = selectedCategories.map { it.toCategoryUi() }
        )

        // A wallet click toggles that wallet and the all option selects or clears every one; all
        // counts as selected when the loaded and chosen counts match.
        DetailsContent.Wallets -> WalletsSelectableBottomSheet(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = sheetMinHeight.dp),
            onWalletClick = { _, wallet -> onAction(StatsFilterAction.OnWalletCheckedChange(wallet)) },
            selectedWallets = selectedWallets,
            alreadyChosenWallets = emptyList(),
            hasBalanceBeenVisible = true,
            onAllOptionClick = { onAction(StatsFilterAction.OnSelectAllWallets(it)) },
            isAllWalletSelected = wallets.size == selectedWallets.size,
            closeBar = null,
            wallets = wallets,
            showBalance = LocalShowBalance.current
        )
    }
}

/** The filter box of the stats screens: wallets, categories (when [onClickCategorySelector] is given) and time unit. */
@Composable
internal fun StatsFilterBox(
    visible: Boolean,
    onClickWalletSelector: () -> Unit,
    onClickCategorySelector: (() -> Unit)?,
    wallets: List<WalletUi>,
    selectedWallets: List<Wallet2>,
    categories: List<ParentCategory>,
    selectedCategories: List<Category>,
    rangeTime: RangeTime,
    onTimeGroupingSelected: (TimeGroupingFilter) -> Unit
) {
    // The box fades and slides open or closed as visible changes.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn() + expandVertically(),
        exit = fadeOut() + shrinkVertically()
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colors.surface)
                .padding(MaterialTheme.spacing.medium)
        ) {
            // The wallet label takes the first case that matches: all, none, one wallet's name, or
            // a plural count.
            FilterRow(
                onClick = onClickWalletSelector,
                caption = stringResource(R.string.wallets),
                selected = when {
                    // This case is checked first, so with no wallets loaded and none chosen the
                    // label still reads all wallets.
                    wallets.size == selectedWallets.size -> stringResource(R.string.all_wallets)
                    selectedWallets.isEmpty() -> stringResource(R.string.none_selected_female)
                    selectedWallets.size == 1 -> selectedWallets.first().name
                    else -> pluralStringResource(R.plurals.wallet, selectedWallets.size, selectedWallets.size)
                }
            )
            // The category row exists only when a callback is given; the scaffold passes none when
            // it has no categories.
            if (onClickCategorySelector != null) {
                FilterRow(
                    onClick = onClickCategorySelector,
                    caption = stringResource(R.string.categories),
                    selected = when {
                        // Compares the distinct categories with the chosen count: 3 chosen of 3
                        // reads all categories, 0 reads none, 1 shows its name, and 2 shows a
                        // plural count.
                        categories.flatMap { it.toCategories() }.toSet().size == selectedCategories.size ->
                            stringResource(R.string.all_categories)
                        selectedCategories.isEmpty() -> stringResource(R.string.none_selected)
                        selectedCategories.size == 1 -> selectedCategories.first().name
                        else -> pluralStringResource(R.plurals.category, selectedCategories.size, selectedCategories.size)
                    }
                )
            }
            // The current choice is the filter whose range time equals the given one, falling back
            // to monthly when none matches; unchecking does nothing, since only a selected choice
            // is passed on.
            FilterRowExpandable(
                caption = stringResource(R.string.time),
                choices = TimeGroupingFilter.entries.toTypedArray(),
                currentChoice = TimeGroupingFilter.entries.firstOrNull { it.convertToRangeTime() == rangeTime }
                    ?: TimeGroupingFilter.MONTHLY,
                onCheckedChange = { selected, timeGrouping -> if (selected) onTimeGroupingSelected(timeGrouping) }
            )
        }
    }
}

/**
 * basicMarquee scrolls the title once when it is too long for one line, and it needs the
 * experimental foundation opt-in.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun StatsTopBar(
    title: String,
    onFilterClick: () -> Unit,
    onShowBalanceClick: () -> Unit
) {
    ValdaToAppBar(
        title = {
            Text(text = title, modifier = Modifier.basicMarquee(iterations = 1), maxLines = 1)
        },
        actions = listOf<@Composable () -> Unit>(
            {
                // The scaffold wires this button to the controller's setVisible, and the filter
                // box follows the controller's isVisible.
                ValdaToIconButton(
                    onClick = onFilterClick,
                    painter = painterResource(R.drawable.ic_wallet_filter),
                    contentDescription = stringResource(R.string.choose_wallets)
                )
            },
            {
                // The icon follows LocalShowBalance; the click only reports, and the caller flips
                // the setting.
                ShowBalanceButton(onClick = onShowBalanceClick, visible = LocalShowBalance.current)
            }
        )
    )
}

/** A figure of a stats screen: its caption and its amount. */
@Composable
internal fun StatsFigureRow(
    caption: String,
    amount: AmountInfo,
    modifier: Modifier = Modifier
) {
    // The caption takes the row's free width and the amount sits at the end; positive and negative
    // amounts share one colour, so only the sign tells them apart.
    val currencyFormat = rememberCurrencyFormatter()
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = MaterialTheme.spacing.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = caption, modifier = Modifier.weight(1f), style = MaterialTheme.typography.body1)
        BalanceText(
            text = currencyFormat.format(amount),
            isVisible = LocalShowBalance.current,
            positiveColor = MaterialTheme.colors.onSurface,
            negativeColor = MaterialTheme.colors.onSurface,
            style = MaterialTheme.typography.body1
        )
    }
}

/**
 * The difference with the period before and its percentage: a rise is counted against an expense (and for an
 * income), as the stats summary colours it.
 */
@Composable
internal fun StatsDifferenceRow(
    amount: AmountInfo,
    percentage: BigDecimal?,
    isExpense: Boolean,
    modifier: Modifier = Modifier
) {
    val locale = LocalContext.current.getAppLocale()
    val currencyFormat = rememberCurrencyFormatter()
    // The percent format is rebuilt only when the app locale changes.
    val percentFormat = remember(locale) { getPercentFormat(locale) }
    // The colours depend on what a rise means. For expenses a positive difference (more spent)
    // takes the expense colour, and for income it takes the income colour: expenses of 120 against
    // 100 give +20 in the expense colour.
    val rise = if (isExpense) MaterialTheme.extendedColors.expense else MaterialTheme.extendedColors.income
    val fall = if (isExpense) MaterialTheme.extendedColors.income else MaterialTheme.extendedColors.expense
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = MaterialTheme.spacing.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.stats_vs_previous_period),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.body2
        )
        Column(horizontalAlignment = Alignment.End) {
            BalanceText(
                text = currencyFormat.format(amount),
                isVisible = LocalShowBalance.current,
                positiveColor = rise,
                negativeColor = fall,
                style = MaterialTheme.typography.body1
            )
            // When the percentage is null, only the amount difference is shown.
            percentage?.let {
                BalanceText(
                    text = percentFormat.format(it),
                    positiveColor = rise,
                    negativeColor = fall,
                    style = MaterialTheme.typography.caption
                )
            }
        }
    }
}

/** A transaction of a stats list, as the diary shows it. */
@Composable
internal fun StatsTransactionRow(
    transaction: BaseTransactionUi,
    modifier: Modifier = Modifier
) {
    val currencyFormat = rememberCurrencyFormatter()
    // Only plain transactions have categories; transfers and opening balances get an empty list,
    // which also leads to the fallback icon below.
    val categories = (transaction as? TransactionUi)?.categories.orEmpty()
    // A blank title counts as missing. A transaction then falls back to its comma-joined category
    // names, and a transfer to its source and target wallet names around an arrow, each empty when
    // that wallet is null. An opening balance always uses its wallet's name.
    val title = when (transaction) {
        is TransactionUi -> transaction.title?.takeIf { it.isNotBlank() } ?: categories.joinToString { it.name }
        is TransferUi -> transaction.title?.takeIf { it.isNotBlank() }
            ?: "${transaction.fromWallet?.name.orEmpty()} → ${transaction.toWallet?.name.orEmpty()}"
        is OpeningBalanceUi -> transaction.wallet.name
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = MaterialTheme.spacing.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The first category's icon is used unless there is no category or its icon is 0; in
        // either case the generic category icon is shown.
        ResourceImage(
            id = categories.firstOrNull()?.icon?.takeIf { it != 0 } ?: R.drawable.ic_line_category,
            contentDescription = null,
            modifier = Modifier.size(MaterialTheme.spacing.iconSize)
        )
        Spacer(modifier = Modifier.width(MaterialTheme.spacing.small))
        Text(
            text = title,
            style = MaterialTheme.typography.body1,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.weight(1f)
        )
        Spacer(modifier = Modifier.width(MaterialTheme.spacing.small))
        // The main amount goes through the user's currency formatter and follows the balance
        // visibility.
        BalanceText(text = currencyFormat.format(transaction.mainAmount), isVisible = LocalShowBalance.current)
    }
}

/** A row of a stats list that can be chosen: a day, a category. */
@Composable
internal fun StatsSelectableRow(
    selected: Boolean,
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // A chosen row gets the primary colour at 12% alpha, and the click label describes the action
    // to accessibility services.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (selected) MaterialTheme.colors.primary.copy(alpha = 0.12f) else MaterialTheme.colors.surface)
            .clickable(onClickLabel = stringResource(R.string.see_details), onClick = onClick)
            .padding(horizontal = MaterialTheme.spacing.small)
    ) {
        content()
    }
}

/** A caption (a day, a category) with its amount. */
@Composable
internal fun StatsAmountRow(
    caption: String,
    amount: String,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = MaterialTheme.spacing.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A long caption is cut to one line with an ellipsis, so the amount keeps its place.
        Text(
            text = caption,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.body1,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Spacer(modifier = Modifier.width(MaterialTheme.spacing.small))
        // The amount arrives already formatted; only its visibility is decided here.
        BalanceText(text = amount, isVisible = LocalShowBalance.current, style = MaterialTheme.typography.body1)
    }
}

/**
 * The frame of the trend, balance-trend and breakdown screens: the filter sheet, the top bar, the filter box (with
 * its categories row when [categories] are given), the range with its [total], the [chart] (or its loading) and
 * then the screen's own [rows].
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun StatsInfoScaffold(
    contentPadding: PaddingValues,
    title: String,
    rangeTimeState: RangeTimeState,
    wallets: List<WalletUi>,
    selectedWallets: List<Wallet2>,
    categories: List<ParentCategory>?,
    selectedCategories: List<Category>,
    total: AmountInfo?,
    isLoadingChart: Boolean,
    onAction: (StatsFilterAction) -> Unit,
    onTimeGroupingSelected: (TimeGroupingFilter) -> Unit,
    chart: @Composable (currency: String) -> Unit,
    rows: LazyListScope.() -> Unit
) {
    val scope = rememberCoroutineScope()
    // The sheet starts hidden and skips the half-expanded state, so it opens straight to full
    // height.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    // Remembered once, so which sheet is showing and whether the filter box is open survive
    // recomposition; the controller drives both the sheet and the box.
    val controller = remember { BottomSheetController(scope, sheetState) }
    val currencyFormat = rememberCurrencyFormatter()

    // While the sheet is visible, back hides it instead of leaving the screen.
    BackHandler(enabled = sheetState.isVisible) { controller.hide() }

    // The sheet's content is whatever the controller last asked for; a null category list becomes
    // empty here.
    ModalBottomSheetLayout(
        sheetContent = {
            StatsFilterSheet(
                content = controller.bottomSheet,
                wallets = wallets,
                selectedWallets = selectedWallets,
                categories = categories.orEmpty(),
                selectedCategories = selectedCategories,
                onAction = onAction
            )
        },
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background)
            .padding(contentPadding),
        sheetState = sheetState
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            StatsTopBar(
                title = title,
                onFilterClick = { controller.setVisible() },
                onShowBalanceClick = { onAction(StatsFilterAction.OnFlipShowBalance) }
            )
            // The wallet and category rows open their sheets through the controller; with null
            // categories no category selector is offered.
            StatsFilterBox(
                visible = controller.isVisible,
                onClickWalletSelector = { controller.show(DetailsContent.Wallets) },
                onClickCategorySelector = categories?.let { { controller.show(DetailsContent.Categories) } },
                wallets = wallets,
                selectedWallets = selectedWallets,
                categories = categories.orEmpty(),
                selectedCategories = selectedCategories,
                rangeTime = rangeTimeState.getRangeTime(),
                onTimeGroupingSelected = onTimeGroupingSelected
            )
            // The list takes the height left below the bar and the box. The range and the chart
            // come first under fixed keys, then the screen's rows.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = MaterialTheme.spacing.medium)
            ) {
                item(key = "range") {
                    // The selector is disabled for a custom range, and the balance text stays
                    // empty until a total exists.
                    RangeTimeSelector(
                        rangeTimeState = rangeTimeState,
                        enabled = rangeTimeState.getRangeTime() != RangeTime.Custom,
                        balanceEnabled = LocalShowBalance.current,
                        balanceText = total?.let { currencyFormat.format(it) }.orEmpty()
                    )
                }
                item(key = "chart") {
                    // While the chart loads, a centred indicator takes its place; the chart itself
                    // is given the total's currency.
                    if (isLoadingChart) {
                        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { LoadingIndicator() }
                    } else {
                        chart(total?.currency.orEmpty())
                    }
                }
                // The screen's own items follow the chart, so their keys must differ from range
                // and chart.
                rows()
            }
        }
    }
}

/** The title of a stats screen's list of totals, then its loading or, when it has none, "No transactions found". */
internal fun LazyListScope.statsListTitle(@StringRes title: Int, isLoading: Boolean, isEmpty: Boolean) {
    // The keys are fixed, so this can be added at most once per list without duplicate keys.
    item(key = "list_title") {
        Text(
            text = stringResource(title),
            modifier = Modifier.padding(vertical = MaterialTheme.spacing.small),
            style = MaterialTheme.typography.subtitle1
        )
    }
    // Loading wins over empty: while loading, the empty message is not shown even when there are
    // no rows.
    if (isLoading) {
        item(key = "list_loading") {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { LoadingIndicator() }
        }
    } else if (isEmpty) {
        item(key = "empty") {
            Text(
                text = stringResource(R.string.no_transactions_found),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(MaterialTheme.spacing.medium),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.captionStyle
            )
        }
    }
}
