/*
 * Renders a per-month statistics summary table with wallet and category filters held in a modal
 * bottom sheet. The entry composable collects view-model state and hands it, the view model's
 * action handler and its range-time state to a stateless content composable. User choices go back
 * only as StatsFilterAction values through onAction, and row taps go out through onNavigate. One
 * remembered BottomSheetController is shared by the top bar, the filter box and the sheet body:
 * the filter button calls it, and the sheet shows the wallet or category picker that the
 * controller's bottomSheet value selects.
 */
package stats.summary.screen

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import analytics.TrackScreen as TrackScreenView
import app.common.getAppLocale
import app.common.currencyNumberFormat as getCurrencyFormat
import app.common.getPercentFormat
import app.common.rememberCurrencyFormatter
import app.money.AmountInfo
import stats.navigation.StatsRoute
import app.statistics.SummaryStatsMonth
import app.theme.LocalShowBalance
import app.theme.balanceBody
import app.theme.balanceTitle
import app.theme.extendedColors
import app.theme.spacing
import app.ui.rangetime.RangeTimeSelectorWithoutAmount
import app.ui.rangetime.RangeTimeState
import app.wallet.WalletsSelectableBottomSheet
import valdato.component.BalanceText
import valdato.component.ValdaToAppBar
import valdato.component.ValdaToDivider
import valdato.component.ValdaToIconButton
import valdato.component.LoadingIndicator as ValdaToProgressIndicator
import androidx.compose.material.Text as ValdaToText
import valdato.component.ShowBalanceButton
import com.velreto.valdato.R
import com.velreto.valdato.category.presentation.bottom_sheet.CategoriesCheckableBottomSheetWithCategories
import category.ui.toCategoryUi
import category.ui.toParentCategoryUi
import com.velreto.valdato.stats.presentation.StatsType
import filterbox.ui.FilterBox as WalletCategoryBox
import java.math.BigDecimal
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DecimalStyle
import kotlinx.coroutines.CoroutineScope

/**
 * Entry point that binds the screen to its Hilt view model and leaves all rendering to
 * StatsSummaryContent.
 */
@Composable
fun StatsSummaryScreen(
    contentPadding: PaddingValues,
    goToScreen: (StatsRoute) -> Unit,
    viewModel: StatsViewModel = hiltViewModel()
) {
    // Passes the fixed screen name to the analytics tracker on each composition of this entry
    // point.
    TrackScreenView("Stats Summary")
    // Collects only while the lifecycle is at least STARTED, and the delegate re-reads the latest
    // state on each recomposition.
    val uiState by viewModel.state.collectAsStateWithLifecycle()

    // The view model's onAction is passed as a method reference and its rangeTimeState is passed
    // directly, so the content holds no view-model reference.
    StatsSummaryContent(
        contentPadding = contentPadding,
        onNavigate = goToScreen,
        uiState = uiState,
        onAction = viewModel::onAction,
        filterState = viewModel.rangeTimeState
    )
}

/**
 * Lays out the sheet, top bar, filter box, scrolling month table and the year total row, turning
 * every user interaction into onAction or onNavigate calls.
 */
@Composable
private fun StatsSummaryContent(
    contentPadding: PaddingValues,
    onNavigate: (StatsRoute) -> Unit,
    uiState: StatsSummaryState,
    onAction: (StatsFilterAction) -> Unit,
    filterState: RangeTimeState
) {
    // Remembered without keys, so the same controller and sheet state survive every recomposition
    // of this content.
    val uiComponent = rememberUiState()
    val bottomSheetState = uiComponent.modalBottomSheetState

    // Recomputed only when either list instance changes, and it compares counts alone: with 3
    // wallets and 3 selected wallets it reads true.
    val isAllWalletSelected by remember(uiState.wallets, uiState.selectedWallets) {
        derivedStateOf {
            uiState.wallets.size == uiState.selectedWallets.size
        }
    }
    // Flattens every parent into its categories and removes duplicates before counting; two
    // parents giving 2 and 3 categories with one shared make a set of 4, so 4 selected reads as
    // all selected.
    val isAllCategoriesSelected by remember(uiState.categories, uiState.selectedCategories) {
        derivedStateOf {
            uiState.categories.flatMap { it.toCategories() }.toSet().size == uiState.selectedCategories.size
        }
    }

    // Back presses are taken only while the sheet is visible and then hide it; otherwise back
    // falls through to outer handlers.
    BackHandler(enabled = bottomSheetState.isVisible) {
        uiComponent.hide()
    }

    // The sheet body depends on uiComponent.bottomSheet, so what the sheet shows is decided by the
    // controller before it opens.
    ModalBottomSheetLayout(
        sheetContent = {
            val sheetMinHeight = LocalConfiguration.current.screenHeightDp * 0.33
            when (uiComponent.bottomSheet) {
                // Keeps the sheet measurable while it has nothing to show
                DetailsContent.None -> Box(
                    modifier = Modifier.defaultMinSize(minHeight = 1.dp)
                )

                // A checked CategoryUi is matched by id against the flattened categories; if no id
                // matches, no action is sent. The add-category callback does nothing here.
                DetailsContent.Categories -> CategoriesCheckableBottomSheetWithCategories(
                    onCategoryChecked = { categoryUi ->
                        uiState.categories.flatMap { it.toCategories() }
                            .firstOrNull { it.id == categoryUi.id }
                            ?.let { category -> onAction(StatsFilterAction.OnCategoryCheckedChange(category)) }
                    },
                    title = null,
                    onSelectAll = {
                        onAction(StatsFilterAction.OnSelectAllCategories(it))
                    },
                    isAllSelected = isAllCategoriesSelected,
                    onAddCategoryClick = {},
                    categories = uiState.categories.map { it.toParentCategoryUi() },
                    allCategories = uiState.categories.flatMap { it.toCategories() }.map { it.toCategoryUi() },
                    checkedCategories = uiState.selectedCategories.map { it.toCategoryUi() }
                )

                // The minimum height is a third of the screen height in dp: an 800 dp screen gives
                // 264.0, so the sheet is at least 264.dp tall. No wallet is passed as already
                // chosen.
                DetailsContent.Wallets -> WalletsSelectableBottomSheet(
                    modifier = Modifier
                        .fillMaxWidth()
                        .defaultMinSize(minHeight = sheetMinHeight.dp),
                    onWalletClick = { _, wallet ->
                        onAction(StatsFilterAction.OnWalletCheckedChange(wallet))
                    },
                    selectedWallets = uiState.selectedWallets,
                    alreadyChosenWallets = emptyList(),
                    hasBalanceBeenVisible = true,
                    onAllOptionClick = {
                        onAction(StatsFilterAction.OnSelectAllWallets(it))
                    },
                    isAllWalletSelected = isAllWalletSelected,
                    closeBar = null,
                    wallets = uiState.wallets,
                    showBalance = LocalShowBalance.current
                )
            }
        },
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background)
            .padding(contentPadding),
        sheetState = bottomSheetState,
    ) {
        // The table scrolls inside a weighted middle part, while the year total row sits after it
        // outside the scroll, so it stays at the bottom of the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
        ) {
            val statsType = uiState.statsType
            // The filter button calls setVisible on the controller, and the filter box below is
            // shown or hidden from that controller's isVisible.
            LocalTopBar(
                type = statsType,
                onShowBalanceClick = {
                    onAction(StatsFilterAction.OnFlipShowBalance)
                },
                onFilterClick = {
                    uiComponent.setVisible()
                })

            // The whole summary state goes in under the wallets parameter, since the box reads
            // both the wallet and the category selections from it.
            LocalFilterBox(
                uiState = uiComponent,
                wallets = uiState,
                isAllWalletsSelected = isAllWalletSelected,
                isAllCategoriesSelected = isAllCategoriesSelected
            )

            // weight(1f) gives this column the height left over by the top bar, filter box and
            // total row, so only the table scrolls. Padding comes after verticalScroll, so it
            // scrolls along with the rows.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(MaterialTheme.spacing.medium),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Moving forward is only allowed while the range ends before today
                val isNextEnabled by remember(filterState.getDates()) {
                    // last() throws on an empty list, so getDates must return at least one date. A
                    // range ending yesterday enables the next button, and a range ending today
                    // disables it because today is not before today.
                    derivedStateOf {
                        filterState.getDates().last().isBefore(LocalDate.now())
                    }
                }
                // Going back in time is never limited here; only the forward button depends on
                // isNextEnabled.
                RangeTimeSelectorWithoutAmount(
                    modifier = Modifier.fillMaxWidth(),
                    rangeTimeState = filterState,
                    decreaseEnabled = true,
                    increaseEnabled = isNextEnabled
                )
                // The header's three 0.33f columns line up with the columns of every StatsRow and
                // of YearTotalRow.
                ColumnHeader(modifier = Modifier.fillMaxWidth())

                // Render table rows or a progress indicator while loading
                if (uiState.isLoading) {
                    // While loading, the month rows are replaced by a centered progress indicator.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        contentAlignment = Alignment.Center
                    ) {
                        ValdaToProgressIndicator()
                    }
                } else {
                    // A null summary or null month list shows no rows. Every row opens the same
                    // trend route, which valueOf builds from the summary type's name, so it throws
                    // IllegalArgumentException if TransactionsTrend has no constant of that name.
                    uiState.summaryStatsYear?.monthStats?.forEach { stats ->
                        StatsRow(
                            navigateToDetails = { onNavigate(StatsRoute.StatsTrend(StatsType.TransactionsTrend.valueOf(uiState.statsType.name))) },
                            type = uiState.statsType,
                            stats = stats,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }
            }
            // Drawn whenever a summary exists, whatever the value of isLoading.
            uiState.summaryStatsYear?.let {
                YearTotalRow(amount = it.yearTotal, modifier = Modifier.fillMaxWidth())
            }
        }
    }
}

/**
 * The sheet starts hidden, and skipHalfExpanded makes it move straight between hidden and fully
 * expanded. remember has no keys, so later scope or sheet-state arguments are ignored after the
 * first call.
 */
@Composable
private fun rememberUiState(
    coroutineScope: CoroutineScope = rememberCoroutineScope(),
    bottomSheetState: ModalBottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    ),
): BottomSheetController {
    return remember {
        BottomSheetController(coroutineScope, bottomSheetState)
    }
}

/**
 * Draws the table header, with the difference column stacking its label above a smaller percentage
 * caption, followed by a full-width divider.
 */
@Composable
private fun ColumnHeader(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This label is a literal and is not taken from string resources like the other
            // headers.
            ValdaToText(
                text = "Month",
                modifier = Modifier.weight(0.33f),
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.subtitle1
            )
            ValdaToText(
                text = stringResource(R.string.total_amount),
                modifier = Modifier
                    .padding(vertical = MaterialTheme.spacing.small)
                    .weight(0.33f),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.subtitle1
            )
            Column(
                modifier = Modifier.weight(0.33f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ValdaToText(
                    text = stringResource(R.string.difference),
                    modifier = Modifier.padding(bottom = 4.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.subtitle1
                )
                // The parentheses are added around the resource text, so that string holds only
                // the bare word.
                ValdaToText(
                    text = "(" + stringResource(R.string.percentage) + ")",
                    modifier = Modifier,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.caption
                )
            }
        }
        ValdaToDivider(color = MaterialTheme.colors.onSurface, thickness = 1.dp)
    }
}

/**
 * Shows the wallet and category selectors only while the controller reports isVisible, fading and
 * expanding in and fading and shrinking out.
 */
@Composable
private fun LocalFilterBox(
    uiState: BottomSheetController,
    wallets: StatsSummaryState,
    isAllWalletsSelected: Boolean,
    isAllCategoriesSelected: Boolean
) {
    AnimatedVisibility(
        visible = uiState.isVisible,
        enter = fadeIn() +
                expandVertically(),
        exit = fadeOut() +
                shrinkVertically()
    ) {
        // Each selector opens the sheet with its own content kind, which the sheet body in
        // StatsSummaryContent then switches on.
        WalletCategoryBox(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colors.surface),
            onClickWalletSelector = { uiState.show(DetailsContent.Wallets) },
            onClickCategorySelector = { uiState.show(DetailsContent.Categories) },
            selectedWallets = wallets.selectedWallets,
            allWallets = isAllWalletsSelected,
            selectedCategories = wallets.selectedCategories,
            allCategories = isAllCategoriesSelected
        )
    }
}

/**
 * The opt-in covers basicMarquee on the title.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun LocalTopBar(
    type: StatsType.Summary,
    onShowBalanceClick: () -> Unit,
    onFilterClick: () -> Unit
) {
    val context = LocalContext.current
    // The title is resolved only when type changes, and the when over both Summary values gives a
    // string for each.
    val title by remember(type) {
        mutableStateOf(
            when (type) {
                StatsType.Summary.EXPENSE -> context.getString(R.string.expenses)
                StatsType.Summary.INCOME -> context.getString(R.string.incomes)
            }
        )
    }

    // The title stays on one line and scrolls once through the marquee if it does not fit. The
    // actions are, in order, the filter button and the balance visibility toggle.
    ValdaToAppBar(
        title = {
            Text(
                text = title,
                modifier = Modifier.basicMarquee(iterations = 1),
                maxLines = 1
            )
        },
        actions = listOf<@Composable () -> Unit>(
            {
                // This button toggles the filter box, not the sheet; the sheet opens from the
                // box's own selectors.
                ValdaToIconButton(
                    onClick = onFilterClick,
                    painter = painterResource(R.drawable.ic_wallet_filter),
                    contentDescription = stringResource(R.string.choose_wallets)
                )
            },
            {
                // Reads LocalShowBalance to show the current state, while the click only sends
                // OnFlipShowBalance and leaves the change to the view model.
                ShowBalanceButton(
                    onClick = onShowBalanceClick,
                    visible = LocalShowBalance.current
                )
            }
        )
    )
}

/**
 * Draws one clickable month row with the month name, the month's amount and, when known, the
 * change as an amount and a percentage.
 */
@Composable
private fun StatsRow(
    navigateToDetails: () -> Unit,
    type: StatsType.Summary,
    stats: SummaryStatsMonth,
    modifier: Modifier = Modifier
) {
    // The app locale, not the system default, drives the month names and the difference and
    // percent formats below.
    val locale = getAppLocale(LocalContext.current)
    val currencyFormat = rememberCurrencyFormatter()
    // compareTo is used because BigDecimal.equals also compares scale: 0.00 equals ZERO through
    // compareTo but not through equals. A zero month always takes the income color.
    val contentColor = if (stats.amount.amount.compareTo(BigDecimal.ZERO) == 0) {
        MaterialTheme.extendedColors.income
    } else {
        when (type) {
            StatsType.Summary.EXPENSE -> MaterialTheme.extendedColors.expense
            StatsType.Summary.INCOME -> MaterialTheme.extendedColors.income
        }
    }

    // The color for negative differences is the reverse of the type: a negative change in expenses
    // takes the income color, and a negative change in income takes the expense color.
    val differenceAmountColor = when (type) {
        StatsType.Summary.EXPENSE -> MaterialTheme.extendedColors.income
        StatsType.Summary.INCOME -> MaterialTheme.extendedColors.expense
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                onClickLabel = stringResource(R.string.see_details),
                onClick = navigateToDetails
            )
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // MMMM gives the full month name in the app locale, and the decimal style follows the
            // same locale.
            ValdaToText(
                text = stats.yearMonth.format(
                    DateTimeFormatter.ofPattern("MMMM")
                        .withLocale(locale)
                        .withDecimalStyle(DecimalStyle.of(locale))
                ),
                modifier = Modifier.weight(0.33f),
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.body1
            )
            // Both colors are onSurface, so the month amount has the same color whatever its sign.
            BalanceText(
                modifier = Modifier
                    .padding(vertical = MaterialTheme.spacing.small)
                    .weight(0.33f),
                text = currencyFormat.format(stats.amount),
                positiveColor = MaterialTheme.colors.onSurface,
                negativeColor = MaterialTheme.colors.onSurface,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.balanceBody
            )
            Column(
                modifier = Modifier.weight(0.33f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Both values must be present. If either is null, the column stays empty but keeps
                // its weight, so the other two columns do not shift.
                if (stats.differenceAmountInfo != null && stats.differencePercentage != null) {
                    // Both formatters are remembered without keys, so they keep the locale and
                    // currency of the first composition at this call site.
                    val differenceFormat = remember {
                        getCurrencyFormat(locale, stats.differenceAmountInfo.currency)
                    }
                    val numberFormatter = remember {
                        getPercentFormat(locale)
                    }

                    BalanceText(
                        text = differenceFormat.format(stats.differenceAmountInfo.amount),
                        positiveColor = contentColor,
                        negativeColor = differenceAmountColor,
                        style = MaterialTheme.typography.balanceBody.copy(fontSize = 14.sp)
                    )
                    BalanceText(
                        text = numberFormatter.format(stats.differencePercentage),
                        positiveColor = contentColor,
                        negativeColor = differenceAmountColor,
                        style = MaterialTheme.typography.caption
                    )
                }
            }
        }
        // The divider under each row is offset by medium spacing from the row content.
        ValdaToDivider(modifier = Modifier.padding(top = MaterialTheme.spacing.medium))
    }
}

/**
 * Shows the year total across the screen, with a stroke along its top edge and the amount centered
 * under the total column.
 */
@Composable
private fun YearTotalRow(
    amount: AmountInfo,
    modifier: Modifier = Modifier
) {
    // The translucent primary color is used only for the top stroke, not as a fill.
    val backgroundColor = MaterialTheme.colors.primary.copy(alpha = 0.12f)

    Surface(
        modifier = modifier
            .fillMaxWidth()
            .drawWithContent {
                // The content is drawn first, so the stroke that follows sits on top of the
                // surface along y = 0 across the full measured width.
                drawContent()
                // Separator line along the top edge
                drawLine(
                    color = backgroundColor,
                    start = Offset(0f, 0f),
                    end = Offset(size.width, 0f),
                    strokeWidth = 4f
                )
            },
        shape = RectangleShape
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(MaterialTheme.spacing.medium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val currencyFormat = rememberCurrencyFormatter()
            Text(
                text = stringResource(R.string.year_total),
                modifier = Modifier.weight(0.33f),
                style = MaterialTheme.typography.subtitle1
            )
            // Both colors are the expense color, so the total looks the same for either sign and
            // either summary type.
            BalanceText(
                modifier = Modifier
                    .weight(0.33f)
                    .padding(vertical = MaterialTheme.spacing.small),
                text = currencyFormat.format(amount),
                positiveColor = MaterialTheme.extendedColors.expense,
                negativeColor = MaterialTheme.extendedColors.expense,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.balanceTitle
            )
            // The empty third column keeps the total centered under the header's total column.
            Spacer(modifier = Modifier.weight(0.33f))
        }
    }
}
