/*
 * Renders one ScheduledTransactionRow for a preview. The row shows a single scheduled Netflix
 * expense of 17.99 USD, dated 2024-08-22, in a Starbucks category and a cash wallet.
 */
package com.velreto.valdato.recurring_transactions.presentation.screen.info

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.category.model.ExpenseCategory
import com.velreto.valdato.R
import com.velreto.valdato.recurring_scheduled_transaction.domain.ScheduledTransactionState
import app.compose.singletons.ScheduledTransactionRow
import app.money.AmountInfo
import budget.scheduled.ScheduledRecurringExpenseTransaction
import app.wallet.Wallet2 as Wallet
import java.math.BigDecimal
import java.time.LocalDate

internal object ScheduledTransactionRowPreviewLambda {
    /**
     * The transaction id is empty, and both callbacks are no-op lambdas, so taps in the preview do
     * nothing. A bare Modifier adds no layout changes, and the trailing true is passed as given.
     */
    val content: @Composable () -> Unit = {
        val categories = listOf(ExpenseCategory("", "Starbucks", R.drawable.ic_baseline_breakfast_dining_drawable_24, null))
        val wallet = Wallet("", "Cash", R.drawable.ic_baseline_city_drawable_24, "USD", null)
        val amountInfo = AmountInfo(BigDecimal.valueOf(17.99), "USD")
        val date = LocalDate.of(2024, 8, 22)
        val state = ScheduledTransactionState.Scheduled
        ScheduledTransactionRow(
            ScheduledRecurringExpenseTransaction("", amountInfo, "Netflix", date, wallet, categories, null, null, state, null),
            {},
            {},
            Modifier,
            true
        )
    }
}
