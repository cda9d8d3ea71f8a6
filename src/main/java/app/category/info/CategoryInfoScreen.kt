/*
 * Shows one category's transactions over a chosen date range, reading all its state from
 * CategoryDetailViewModel flows. The layout runs top to bottom: an app bar with back, balance
 * toggle and delete; the category icon, the range selector and the range total; then a loading
 * indicator, an empty message or a list grouped by day under sticky headers. Tapping a row opens
 * that transaction through the CategoryDetails.Info route. The delete dialog asks the view model
 * to act, and the screen leaves only once the refreshing flow turns true.
 */
package app.category.info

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
import androidx.compose.material.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.common.format
import app.common.getAppLocale
import app.common.rememberCurrencyFormatter
import app.theme.captionStyle
import app.theme.headingStyle
import app.theme.spacing
import app.ui.rangetime.RangeTimeSelectorWithoutAmount
import app.ui.transactions.BaseTransactionUi
import app.ui.transactions.TransactionDateHeader
import app.ui.transactions.TransactionUi
import com.velreto.valdato.R
import navigation.CategoryDetails
import valdato.component.BalanceText
import valdato.component.LoadingIndicator
import valdato.component.ResourceImage
import valdato.component.ShowBalanceButton
import valdato.component.ValdaToAppBar
import valdato.component.ValdaToIconButton
import java.time.LocalDate

/**
 * The opt-in is needed for stickyHeader in the list below.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CategoryInfoScreen(
    contentPadding: PaddingValues,
    onNavigateBack: () -> Unit,
    navController: NavController
) {
    val viewModel = hiltViewModel<CategoryDetailViewModel>()
    // Each collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and
    // recomposes the screen on each new value.
    val category by viewModel.getCategory().collectAsStateWithLifecycle()
    val summary by viewModel.getSummary().collectAsStateWithLifecycle()
    val groupedTransactions by viewModel.getGroupedTransactions().collectAsStateWithLifecycle()
    val balanceShown by viewModel.getBalanceShown().collectAsStateWithLifecycle()
    val loading by viewModel.getLoading().collectAsStateWithLifecycle()
    // This flag drives navigation back after a delete, not a pull-to-refresh.
    val deleted by viewModel.getRefreshing().collectAsStateWithLifecycle()
    val rangeTimeState = viewModel.getDateRangeSelector()
    val currencyFormat = rememberCurrencyFormatter()
    val locale = LocalContext.current.getAppLocale()
    // rememberSaveable keeps the dialog open across configuration changes.
    var showDeleteDialog by rememberSaveable { mutableStateOf(false) }

    // The effect restarts on each change of the flag; the flag is reset through stopRefreshing
    // before onNavigateBack runs.
    LaunchedEffect(deleted) {
        if (deleted) {
            viewModel.stopRefreshing()
            onNavigateBack()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(contentPadding)
    ) {
        // The title stays empty until the category is loaded.
        ValdaToAppBar(
            title = {
                Text(
                    text = category?.categoryName.orEmpty(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            },
            navigationIcon = {
                IconButton(onClick = onNavigateBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                }
            },
            actions = listOf(
                {
                    // Toggling only flips the view model's flag; every amount on the screen reads
                    // balanceShown.
                    ShowBalanceButton(
                        onClick = viewModel::toggleBalanceVisibility,
                        visible = balanceShown
                    )
                },
                {
                    // Opens the confirmation dialog; nothing is deleted here.
                    ValdaToIconButton(
                        onClick = { showDeleteDialog = true },
                        painter = painterResource(R.drawable.ic_delete),
                        contentDescription = stringResource(R.string.delete)
                    )
                }
            )
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = MaterialTheme.spacing.contentPadding),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon appears only once the category has loaded.
            category?.let {
                ResourceImage(
                    id = it.categoryIconId,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = MaterialTheme.spacing.medium)
                        .size(MaterialTheme.spacing.extraLarge)
                )
            }
            // Moving back is always allowed; moving forward only while the range's last day is
            // before today, so a range ending today disables the forward arrow.
            val dates = rangeTimeState.getDates()
            RangeTimeSelectorWithoutAmount(
                modifier = Modifier.fillMaxWidth(),
                rangeTimeState = rangeTimeState,
                decreaseEnabled = true,
                increaseEnabled = dates.last().isBefore(LocalDate.now())
            )
            // summary is the range's total, formatted with the remembered currency formatter.
            BalanceText(
                text = currencyFormat.format(summary),
                isVisible = balanceShown,
                style = MaterialTheme.typography.headingStyle
            )
        }
        when {
            // Loading takes precedence, so the empty message shows only after loading finishes
            // with no groups.
            loading -> LoadingIndicator(modifier = Modifier.weight(1f))
            groupedTransactions.isEmpty() -> Text(
                text = stringResource(R.string.no_transactions_found),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(MaterialTheme.spacing.contentPadding),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.captionStyle
            )
            else -> LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = MaterialTheme.spacing.contentPadding),
                verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small)
            ) {
                // LazyColumn needs distinct keys, so each group's date must be unique and must not
                // equal any transaction id, which shares the same key space.
                groupedTransactions.forEach { dateWithTransactions ->
                    stickyHeader(key = dateWithTransactions.date) {
                        TransactionDateHeader(
                            date = dateWithTransactions.date.format(locale).asString(),
                            total = currencyFormat.format(dateWithTransactions.dateTotal),
                            isBalanceHidden = !balanceShown
                        )
                    }
                    // Transaction ids must be unique across all groups for the same reason. The
                    // route's two placeholders are filled with the type label and the id before
                    // navigating.
                    items(dateWithTransactions.transactions, key = { it.id }) { transaction ->
                        CategoryTransactionRow(
                            transaction = transaction,
                            amount = currencyFormat.format(transaction.mainAmount),
                            balanceShown = balanceShown,
                            onClick = {
                                val route = CategoryDetails.Info.route
                                    .replace("{transactionType}", transaction.typeLabel)
                                    .replace("{transactionId}", transaction.id)
                                navController.navigate(route)
                            }
                        )
                    }
                }
            }
        }
    }

    if (showDeleteDialog) {
        // The confirmButton slot only closes the dialog; the dismissButton slot closes it and
        // calls refreshTransactions, whose later refreshing value triggers the navigation back.
        AlertDialog(
            onDismissRequest = { showDeleteDialog = false },
            confirmButton = {
                TextButton(
                    onClick = { showDeleteDialog = false },
                    content = CategoryInfoComposables.`textButtonLambda-1`
                )
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showDeleteDialog = false
                        viewModel.refreshTransactions()
                    },
                    content = CategoryInfoComposables.`textButtonLambda-2`
                )
            },
            title = CategoryInfoComposables.`textLambda-3`,
            text = CategoryInfoComposables.`textLambda-4`
        )
    }
}

@Composable
private fun CategoryTransactionRow(
    transaction: BaseTransactionUi,
    amount: String,
    balanceShown: Boolean,
    onClick: () -> Unit
) {
    // A row that is not a TransactionUi has no categories and no title.
    val categories = (transaction as? TransactionUi)?.categories.orEmpty()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = MaterialTheme.spacing.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Uses the first category's icon, falling back to the generic icon when there is no
        // category or the icon id is 0.
        ResourceImage(
            id = categories.firstOrNull()?.icon?.takeIf { it != 0 } ?: R.drawable.ic_line_category,
            contentDescription = null,
            modifier = Modifier.size(MaterialTheme.spacing.iconSize)
        )
        Spacer(modifier = Modifier.width(MaterialTheme.spacing.small))
        // Only a null title falls back to the comma-joined category names; an empty title shows as
        // is, and a non-TransactionUi row shows an empty string.
        Text(
            text = (transaction as? TransactionUi)?.title
                ?: categories.joinToString { it.name },
            style = MaterialTheme.typography.headingStyle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.weight(1f)
        )
        Spacer(modifier = Modifier.width(MaterialTheme.spacing.small))
        // Hides the already formatted amount when balances are hidden.
        BalanceText(
            text = amount,
            isVisible = balanceShown
        )
    }
}
