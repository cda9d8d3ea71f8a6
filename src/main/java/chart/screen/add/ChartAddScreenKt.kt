/*
 * Builds the form for creating a chart: the user picks what the chart shows, which wallets it
 * covers and, for expenses or income, which categories, then saves. ChartAddScreen reads the
 * mutable selection held in viewModel.chartData and hands its toggle and clear functions to the
 * bottom sheets. A local screenState decides which body the single modal sheet shows, so each
 * opener sets it before launching sheetState.show(). Two effects react to the view model's flows:
 * messages become snackbars and are then cleared, and a non-null value from totalFlow opens the
 * bar or pie chart info route as a draft and is then cleared. TitleRow draws the numbered section
 * headings.
 */
package chart.screen.add

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.velreto.valdato.R
import com.velreto.valdato.chart.ChartContent
import com.velreto.valdato.chart.ChartType
import com.velreto.valdato.category.presentation.bottom_sheet.CategoriesCheckableBottomSheetWithCategories
import valdato.component.ValdaToButton
import kotlinx.coroutines.launch
import kotlin.math.abs
import analytics.TrackScreen
import navigation.CategoryRoutes.Add as AddCategoryRoute
import app.chart.navigation.ChartRoute
import app.theme.boldBody1
import app.theme.iconSizes
import app.theme.spacing
import app.common.currentLocale
import app.wallet.bottomsheet.WalletsCheckableBottomSheet
import app.wallet.bottomsheet.WalletsCheckableState

/**
 * Hosts the whole form inside one ModalBottomSheetLayout; contentPaddingValues pads the layout
 * itself, so both the form and the sheet stay inside it, and every navigation goes through
 * goToScreen as a route string.
 */
@Composable
fun ChartAddScreen(
    contentPaddingValues: PaddingValues,
    goToScreen: (route: String) -> Unit,
    snackbarHostState: SnackbarHostState,
    viewModel: ChartViewModel = hiltViewModel(),
) {
    TrackScreen("Chart Add")

    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // With skipHalfExpanded the sheet moves straight between hidden and fully expanded, so show()
    // and hide() below never stop halfway.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true,
    )

    // Enabled only while the sheet is visible, so Back first closes an open sheet and otherwise
    // falls through to normal navigation.
    BackHandler(sheetState.isVisible) {
        coroutineScope.launch { sheetState.hide() }
    }

    val message by viewModel.messageFlow.collectAsStateWithLifecycle()

    // Keyed on the message, so each new value restarts the effect; showSnackbar suspends until the
    // snackbar goes away, and only then is the message cleared. When the value becomes null, the
    // restarted effect does nothing.
    LaunchedEffect(message) {
        if (message != null) {
            // The `!!` is needed because Kotlin cannot smart-cast a delegated property, even right
            // after the null check.
            snackbarHostState.showSnackbar(message!!.asString(context))
            viewModel.clearMessage()
        }
    }

    val chartState = viewModel.chartData

    // Recomputed only when the walletIds reference changes, and it compares sizes alone: 3
    // selected ids against 3 wallets gives true, and 2 against 3 gives false.
    val isAllWalletsSelected by remember(chartState.walletIds) {
        derivedStateOf { chartState.walletIds.size == chartState.wallets.size }
    }
    // Expense selection lives in categoryIds. When its size equals allExpenseCategoryCount (for
    // example 5 of 5), the sheet's select-all control and the category row both show everything as
    // selected.
    val isAllExpensesSelected by remember(chartState.categoryIds) {
        derivedStateOf {
            chartState.categoryIds.size == chartState.allExpenseCategoryCount
        }
    }
    // Income selection lives in subcategoryIds, kept apart from the expense ids, and is counted
    // against allIncomeCategoryCount in the same way.
    val isAllIncomeSelected by remember(chartState.subcategoryIds) {
        derivedStateOf {
            chartState.subcategoryIds.size == chartState.allIncomeCategoryCount
        }
    }

    // Chooses the sheet body. It starts as Loading and is plain remember state, so it resets to
    // Loading whenever the screen leaves composition.
    var screenState by remember {
        mutableStateOf<ContentState>(ContentState.Loading)
    }

    val chartName by viewModel.totalFlow.collectAsStateWithLifecycle()

    // Once the chart has been saved, open its info screen
    LaunchedEffect(chartName) {
        if (chartName != null) {
            // valueOf needs the exact enum constant name, such as BarChart or PieChart, and throws
            // IllegalArgumentException for any other string.
            when (ChartType.valueOf(viewModel.chartType)) {
                ChartType.BarChart -> {
                    goToScreen(ChartRoute.BarChartInfoRoute.buildRoute(chartName!!, isDraft = true))
                }
                ChartType.PieChart -> {
                    goToScreen(ChartRoute.PieChartInfoRoute.buildRoute(chartName!!, isDraft = true))
                }
            }
            // Clearing after navigating stops the same name from triggering a second navigation if
            // the effect runs again.
            viewModel.clearTotal()
        }
    }

    ModalBottomSheetLayout(
        sheetContent = {
            val allCategories by viewModel.chartFlow.collectAsStateWithLifecycle()
            when (screenState) {
                // For WalletBalance the Content branch renders nothing, since that chart has no
                // category filter.
                ContentState.Content -> {
                    when (chartState.content) {
                        ChartContent.WalletBalance -> {}
                        // The sheet lists chartState's expense categories and compares them with
                        // the full expense list from chartFlow. Its checked set is categoryIds,
                        // the same list that isAllExpensesSelected counts, so ticks and the
                        // select-all state stay consistent.
                        ChartContent.Expenses -> {
                            CategoriesCheckableBottomSheetWithCategories(
                                onCategoryChecked = chartState::toggleCategory,
                                title = { Text(text = stringResource(R.string.expenses)) },
                                onSelectAll = { selectAll ->
                                    if (selectAll) {
                                        chartState.refreshCategoryIds()
                                    } else {
                                        chartState.clearCategories()
                                    }
                                },
                                isAllSelected = isAllExpensesSelected,
                                onAddCategoryClick = { goToScreen(AddCategoryRoute.buildRoute()) },
                                categories = chartState.expenseCategories,
                                allCategories = allCategories.expense,
                                checkedCategories = chartState.categoryIds,
                            )
                        }
                        // Mirrors the expense sheet but reads and writes only the subcategory list
                        // and its functions, so income choices never touch the expense selection.
                        ChartContent.Income -> {
                            CategoriesCheckableBottomSheetWithCategories(
                                onCategoryChecked = chartState::toggleSubcategory,
                                title = { Text(text = stringResource(R.string.income)) },
                                onSelectAll = { selectAll ->
                                    if (selectAll) {
                                        chartState.refreshSubcategoryIds()
                                    } else {
                                        chartState.clearSubcategories()
                                    }
                                },
                                isAllSelected = isAllIncomeSelected,
                                onAddCategoryClick = { goToScreen(AddCategoryRoute.buildRoute()) },
                                categories = chartState.incomeCategories,
                                allCategories = allCategories.income,
                                checkedCategories = chartState.subcategoryIds,
                            )
                        }
                    }
                }
                // A 1dp box keeps the sheet from having zero height before any section has been
                // chosen.
                ContentState.Loading -> {
                    Box(modifier = Modifier.defaultMinSize(minHeight = 1.dp))
                }
                ContentState.Wallets -> {
                    // Remembered inside this branch, so a fresh state is built each time the sheet
                    // switches back to Wallets. The effect then seeds it with all wallets and the
                    // ids currently chosen.
                    val walletsState = remember { WalletsCheckableState() }
                    LaunchedEffect(chartState.wallets) {
                        walletsState.setWallets(chartState.wallets)
                        chartState.walletIds.forEach { walletsState.toggle(it, false) }
                    }
                    // Done rebuilds walletIds from scratch: it clears them, then toggles each
                    // wallet selected in the sheet, so the result matches the sheet exactly
                    // instead of flipping earlier picks. The sheet then hides. Picking B and C
                    // after A and B leaves exactly B and C.
                    WalletsCheckableBottomSheet(
                        excludedWallets = emptyList(),
                        onAddWalletClick = {},
                        onDoneClick = {
                            chartState.clearWalletIds()
                            walletsState.getSelected().forEach { chartState.toggleWallet(it) }
                            coroutineScope.launch { sheetState.hide() }
                        },
                        isSingleSelection = false,
                        state = walletsState,
                    )
                }
            }
        },
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background)
            .padding(contentPaddingValues),
        sheetState = sheetState,
    ) {
        // The same scroll state drives the bottom spacer, which uses it to tell whether the column
        // currently scrolls.
        val scrollState = rememberScrollState()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(MaterialTheme.spacing.medium),
        ) {
            Text(
                text = stringResource(R.string.create_chart),
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.h6,
            )

            Spacer(modifier = Modifier.height(MaterialTheme.spacing.extraLarge))

            // Lives in the Column's composition, so the selector collapses again whenever the
            // screen is recreated.
            var isChartContentExpanded by remember { mutableStateOf(false) }

            TitleRow(number = 1, signedAmount = stringResource(R.string.chart_content))

            Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))

            // The incoming state fades in over 220ms after a 90ms delay while sliding down from
            // above. The outgoing one slides up and fades out within 90ms, so the old selector is
            // gone before the new one appears.
            AnimatedContent(
                targetState = isChartContentExpanded,
                transitionSpec = {
                    (fadeIn(animationSpec = tween(220, delayMillis = 90)) + slideInVertically { -it })
                        .togetherWith(slideOutVertically { -it } + fadeOut(animationSpec = tween(90)))
                },
                label = "Chart Content Animation",
            ) { isExpanded ->
                ChartContentSelector(
                    selectedContent = chartState.content,
                    isExpanded = isExpanded,
                    onExpandedChange = { isChartContentExpanded = it },
                    onContentSelected = { chartState.selectContent(it) },
                )
            }

            Spacer(modifier = Modifier.height(MaterialTheme.spacing.medium))

            TitleRow(number = 2, signedAmount = stringResource(R.string.wallets))

            Spacer(modifier = Modifier.height(MaterialTheme.spacing.large))

            // Setting screenState before show() makes the sheet open already showing the wallet
            // picker rather than the previous body.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClickLabel = stringResource(R.string.choose_wallets)) {
                        screenState = ContentState.Wallets
                        coroutineScope.launch { sheetState.show() }
                    }
                    .padding(start = MaterialTheme.spacing.extraLarge)
                    .padding(vertical = MaterialTheme.spacing.medium),
            ) {
                // Shows "all wallets" when the counts match, the wallet's own name when exactly
                // one is chosen, and otherwise a plural with the count. With 2 of 4 chosen,
                // wallets_selected gets the quantity 2; with none chosen out of 3, it gets 0.
                val selectedWalletsText = if (isAllWalletsSelected) {
                    stringResource(R.string.all_wallets)
                } else if (chartState.walletIds.size == 1) {
                    chartState.walletIds.single().name
                } else {
                    pluralStringResource(
                        R.plurals.wallets_selected,
                        abs(chartState.walletIds.size),
                        chartState.walletIds.size,
                    )
                }
                Text(
                    text = selectedWalletsText,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.boldBody1,
                )
                Icon(
                    painter = painterResource(R.drawable.ic_chevron_right),
                    contentDescription = null,
                    modifier = Modifier.size(MaterialTheme.iconSizes.medium),
                )
            }

            Spacer(modifier = Modifier.height(MaterialTheme.spacing.medium))

            // The category row slides in from the left and out to the right. Its all-selected flag
            // comes from the expense count for Expenses and from the income count otherwise.
            AnimatedVisibility(
                visible = chartState.content != ChartContent.WalletBalance,
                enter = fadeIn() + slideInHorizontally { -it },
                exit = fadeOut() + slideOutHorizontally { it },
            ) {
                CategoriesSelectionRow(
                    content = chartState.content,
                    isAllSelected = if (chartState.content == ChartContent.Expenses) {
                        isAllExpensesSelected
                    } else {
                        isAllIncomeSelected
                    },
                    onClick = {
                        screenState = ContentState.Content
                        coroutineScope.launch { sheetState.show() }
                    },
                )
            }

            // Because && binds tighter than ||, bar charts always show the grouping section, while
            // pie charts show it only when the content isn't WalletBalance.
            val chartType = viewModel.chartType
            AnimatedVisibility(
                visible = chartType == "BarChart" ||
                    chartType == "PieChart" && chartState.content != ChartContent.WalletBalance,
                enter = fadeIn() + slideInHorizontally { -it },
                exit = fadeOut() + slideOutHorizontally { it },
            ) {
                // AnimatedGroupingVisibility returns a function, and it is invoked with the
                // AnimatedVisibilityScope as its argument.
                AnimatedGroupingVisibility(chartState, viewModel)(this)
            }

            // Push the button to the bottom while the content fits on screen
            Spacer(
                modifier = if (!scrollState.canScrollBackward && !scrollState.canScrollForward) {
                    Modifier.weight(1f)
                } else {
                    // Once the column can scroll, a fixed extra-large gap separates the button
                    // from the content instead of weighted space.
                    Modifier.height(MaterialTheme.spacing.extraLarge)
                },
            )

            // This button is the only place the screen triggers a save; the two effects at the top
            // handle whatever the view model reports back through its flows.
            ValdaToButton(
                onClick = { viewModel.saveChart() },
                modifier = Modifier.align(Alignment.End),
            ) {
                Text(text = stringResource(R.string.save))
            }
        }
    }
}

/**
 * Draws a numbered heading such as "1." followed by its label, which is passed in as signedAmount.
 * mergeDescendants lets accessibility services read the number and label as one element.
 */
@Composable
internal fun TitleRow(
    modifier: Modifier = Modifier,
    number: Int,
    signedAmount: String,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = true) {},
    ) {
        val locale = currentLocale(LocalContext.current)
        val numberText by remember(number) {
            // Formatting with the current locale writes the number in that locale's digits. It is
            // remembered per number, so the string is rebuilt only when the number changes.
            mutableStateOf(String.format(locale, "%d.", number))
        }
        // Both texts and the spacer between them pick up medium content alpha, which dims the
        // heading against the bold wallet summary below it.
        CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
            Text(text = numberText, style = MaterialTheme.typography.subtitle1)
            Spacer(modifier = Modifier.width(MaterialTheme.spacing.small))
            Text(text = signedAmount, style = MaterialTheme.typography.subtitle1)
        }
    }
}
