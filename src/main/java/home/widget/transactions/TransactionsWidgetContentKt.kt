/*
 * Renders a scrollable list of transactions grouped by date, or a centered message when there is
 * nothing to show. TransactionsWidgetContent picks between those two outcomes. It hands the
 * non-empty list to transactionListGroupedByDateWidget, which adds a sticky header with the
 * formatted date and day total for each date. Under each header it adds one row per transaction,
 * laid out by the transaction's runtime type. The isBalanceHidden flag is passed down to the
 * header and to every amount so they hide together, and opening balances take an item slot but
 * draw nothing.
 */
package home.widget.transactions

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import app.common.CurrencyFormat
import app.common.rememberCurrencyFormatter
import app.common.LocaleHelper
import app.common.format
import valdato.component.BalanceText
import app.money.AmountInfo
import app.theme.captionStyle
import app.theme.headingStyle
import app.theme.sizes
import app.theme.spaces
import app.ui.transactions.BaseTransactionUi
import app.ui.transactions.DateWithTransactionsUi
import app.ui.transactions.OpeningBalanceUi
import app.ui.transactions.TransactionDateHeader
import app.ui.transactions.TransactionUi
import app.ui.transactions.TransferUi
import coil.compose.AsyncImage
import java.time.LocalDate
import java.util.Locale

@Composable
fun TransactionsWidgetContent(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    dateWithTransactionUis: List<DateWithTransactionsUi>,
    isBalanceHidden: Boolean
) {
    // Remembered so the scroll position survives recomposition; only the LazyColumn reads it.
    val state: LazyListState = rememberLazyListState()

    // Click handling is attached only when a callback is given, so without one the list gets no
    // click behaviour; both branches fill the width.
    val contentModifier = if (onClick != null) {
        modifier
            .fillMaxWidth()
            .clickable {
                onClick()
            }
    } else {
        modifier.fillMaxWidth()
    }

    // The check is on the outer list only, so a list whose dates all have empty transaction lists
    // still takes this branch and renders a column with no items.
    if(dateWithTransactionUis.isNotEmpty()){
        LazyColumn(
            modifier = contentModifier,
            state = state,
            verticalArrangement = Arrangement.spacedBy(MaterialTheme.spaces.space1)
        ) {
            transactionListGroupedByDateWidget(
                isBalanceHidden = isBalanceHidden,
                dateWithTransactionUis = dateWithTransactionUis
            )
        }
    } else {
        // Uses a fresh Modifier rather than contentModifier, so the caller's modifier and onClick
        // are not applied to the empty-state message.
        Text(
            stringResource(R.string.no_transactions_found),
            modifier = Modifier
                .fillMaxWidth()
                .padding(MaterialTheme.spaces.space4),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.captionStyle
        )
    }
}

/**
 * The opt-in is needed because stickyHeader is an experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
private fun LazyListScope.transactionListGroupedByDateWidget(
    isBalanceHidden: Boolean,
    dateWithTransactionUis: List<DateWithTransactionsUi>
) {
    // Dates are emitted in the order the caller supplies; no sorting happens here.
    dateWithTransactionUis.forEach { dateWithTransactionUi: DateWithTransactionsUi ->
        val date: LocalDate = dateWithTransactionUi.date
        val transactions: List<BaseTransactionUi> = dateWithTransactionUi.transactions
        val dateTotal: AmountInfo = dateWithTransactionUi.dateTotal

        // Dates without transactions are skipped entirely, so no header appears without rows
        // beneath it.
        if(transactions.isNotEmpty()){
            stickyHeader {
                // Read inside the header lambda because LocalContext.current is only available
                // during composition.
                val context: Context = LocalContext.current
                val locale: Locale = LocaleHelper.getAppLocale(context)
                val appCurrencyFormat: CurrencyFormat = rememberCurrencyFormatter()
                TransactionDateHeader(
                    modifier = Modifier,
                    date = date.format(locale).asString(),
                    total = appCurrencyFormat.format(dateTotal),
                    isBalanceHidden = isBalanceHidden
                )
                // The gap sits inside the sticky header, so it stays pinned together with the
                // header while scrolling.
                Spacer(
                    Modifier.height(
                        MaterialTheme.spaces.space2
                    )
                )
            }

            // Keys come from transaction.id, so ids must be unique across all dates in the list,
            // because a LazyColumn rejects duplicate keys. The contentType is the runtime class,
            // which lets item slots be reused only between transactions of the same kind.
            itemsIndexed(
                items = transactions,
                key = { _, transaction ->
                    transaction.id
                },
                contentType = { _, transaction ->
                    transaction::class
                }
            ) { index: Int, transaction: BaseTransactionUi ->

                val appCurrencyFormat: CurrencyFormat = rememberCurrencyFormatter()
                // The last row of each date gets the larger space6 bottom padding to separate it
                // from the next date's header, and other rows get space2. For example, with three
                // transactions the lastIndex is 2, so only index 2 gets space6.
                val modifier: Modifier = Modifier
                    .padding(
                        bottom = if(index == transactions.lastIndex){
                                MaterialTheme.spaces
                                    .space6
                            } else {
                                MaterialTheme.spaces
                                    .space2
                            }
                    )

                // Each subtype is laid out separately; OpeningBalanceUi still occupies a keyed
                // item but emits no content, so the padding modifier is unused for it.
                when(transaction){
                    is TransactionUi -> {
                        // Row layout: icon, gap, title that takes the remaining width, gap,
                        // amount.
                        Row(
                            modifier = modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Shows the first category's icon, falling back to the generic
                            // category drawable when there are no categories or the first one has
                            // a null icon.
                            AsyncImage(
                                model = transaction.categories.firstOrNull()?.icon
                                    ?:
                                R.drawable.ic_line_category,
                                contentDescription = null,
                                modifier = Modifier.size(
                                    MaterialTheme.sizes
                                        .iconSize
                                )
                            )

                            Spacer(
                                modifier = Modifier.width(
                                    MaterialTheme.spaces
                                        .space2
                                )
                            )

                            // Title resolution order: the transaction title, then the first
                            // category's name, then an empty string. The weight(1f) modifier makes
                            // the text absorb the free width and ellipsize, keeping the amount
                            // pushed to the end of the row.
                            Text(
                                text = transaction.title
                                    ?:
                                transaction.categories.firstOrNull()?.name
                                    ?:
                                "",
                                style = MaterialTheme.typography.headingStyle,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                modifier = Modifier.weight(1f)
                            )

                            Spacer(
                                modifier = Modifier.width(
                                    MaterialTheme.spaces
                                        .space2
                                )
                            )

                            // The amount is always formatted, and only its visibility follows
                            // isBalanceHidden.
                            BalanceText(
                                text = appCurrencyFormat.format(transaction.mainAmount),
                                isVisible = !isBalanceHidden,
                                style = MaterialTheme.typography
                                    .body1
                                    .copy(
                                        letterSpacing = 0.55.sp
                                    )
                            )
                        }
                    }

                    is OpeningBalanceUi -> Unit

                    is TransferUi -> {
                        // Mirrors the TransactionUi row but always uses the wallet drawable
                        // instead of a category icon.
                        Row(
                            modifier = modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            AsyncImage(
                                model = R.drawable.ic_line_balance_wallet,
                                contentDescription = null,
                                modifier = Modifier.size(
                                    MaterialTheme.sizes
                                        .iconSize
                                )
                            )

                            Spacer(
                                modifier = Modifier.width(
                                    MaterialTheme.spaces
                                        .space2
                                )
                            )

                            // A null title falls back to the localized R.string.transfer resource
                            // rather than to an empty string.
                            Text(
                                text = transaction.title ?:
                                stringResource(
                                    R.string.transfer
                                ),
                                style = MaterialTheme.typography.headingStyle,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                modifier = Modifier.weight(1f)
                            )

                            Spacer(
                                modifier = Modifier.width(
                                    MaterialTheme.spaces
                                        .space2
                                )
                            )

                            // Formatted and hidden the same way as the transaction amount, using
                            // the same letter spacing.
                            BalanceText(
                                text = appCurrencyFormat.format(transaction.mainAmount),
                                isVisible = !isBalanceHidden,
                                style = MaterialTheme.typography
                                    .body1
                                    .copy(
                                        letterSpacing = 0.55.sp
                                    )
                            )
                        }
                    }
                }

            }
        }
    }
}
