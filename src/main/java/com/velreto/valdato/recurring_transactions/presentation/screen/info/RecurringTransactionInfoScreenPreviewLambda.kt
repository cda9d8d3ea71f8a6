/*
 * Builds sample scheduled data inside a composition and renders RecurringTransactionInfoScreen
 * with it for a preview. It creates four scheduled Netflix expenses of 17.99 USD, all Scheduled,
 * and splits them into two month groups of three and one. The groups go into a
 * RecurringTransactionInfoState with no past transactions. The screen also gets zero padding, a
 * remembered nav controller and a no-op callback.
 */
package com.velreto.valdato.recurring_transactions.presentation.screen.info

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.rememberNavController
import app.category.model.ExpenseCategory
import com.velreto.valdato.R
import com.velreto.valdato.recurring_scheduled_transaction.domain.ScheduledTransactionState
import app.money.AmountInfo
import budget.scheduled.MonthAndScheduledTransactions
import budget.scheduled.ScheduledRecurringExpenseTransaction
import app.wallet.Wallet2 as Wallet
import java.math.BigDecimal
import java.time.LocalDate
import java.time.YearMonth

/**
 * Only composable code may call content, because rememberNavController must run during
 * composition.
 */
internal object RecurringTransactionInfoScreenPreviewLambda {
    /**
     * Each transaction gets its own but equal category list, wallet and amount, so their values
     * match while the objects differ. The transaction ids are 1, 1a, 1b and 2.
     * BigDecimal.valueOf(17.99) goes through Double.toString, so the amount is exactly 17.99 with
     * scale 2. The month keys come from YearMonth.now(), while every date is fixed at 2024-08-22,
     * so the month labels follow the clock and the dates do not. totalAmount is passed in as 200
     * USD and is not computed from the listed amounts.
     */
    val content: @Composable () -> Unit = {
        val paddingValues = PaddingValues(0.dp)
        val navController = rememberNavController()
        val now = YearMonth.now()
        val categories = listOf(ExpenseCategory("", "Starbucks", R.drawable.ic_baseline_breakfast_dining_drawable_24, null))
        val wallet = Wallet("", "Cash", R.drawable.ic_baseline_city_drawable_24, "USD", null)
        val amountInfo = AmountInfo(BigDecimal.valueOf(17.99), "USD")
        val date = LocalDate.of(2024, 8, 22)
        val state = ScheduledTransactionState.Scheduled
        val firstTransaction = ScheduledRecurringExpenseTransaction("1", amountInfo, "Netflix", date, wallet, categories, null, null, state, null)
        val categories1 = listOf(ExpenseCategory("", "Starbucks", R.drawable.ic_baseline_breakfast_dining_drawable_24, null))
        val wallet1 = Wallet("", "Cash", R.drawable.ic_baseline_city_drawable_24, "USD", null)
        val amountInfo1 = AmountInfo(BigDecimal.valueOf(17.99), "USD")
        val date1 = LocalDate.of(2024, 8, 22)
        val secondTransaction = ScheduledRecurringExpenseTransaction("1a", amountInfo1, "Netflix", date1, wallet1, categories1, null, null, state, null)
        val categories2 = listOf(ExpenseCategory("", "Starbucks", R.drawable.ic_baseline_breakfast_dining_drawable_24, null))
        val wallet2 = Wallet("", "Cash", R.drawable.ic_baseline_city_drawable_24, "USD", null)
        val amountInfo2 = AmountInfo(BigDecimal.valueOf(17.99), "USD")
        val date2 = LocalDate.of(2024, 8, 22)
        val monthAndScheduledTransactions = MonthAndScheduledTransactions(
            now,
            listOf(
                firstTransaction,
                secondTransaction,
                ScheduledRecurringExpenseTransaction("1b", amountInfo2, "Netflix", date2, wallet2, categories2, null, null, state, null)
            )
        )
        val now2 = YearMonth.now()
        val categories3 = listOf(ExpenseCategory("", "Starbucks", R.drawable.ic_baseline_breakfast_dining_drawable_24, null))
        val wallet3 = Wallet("", "Cash", R.drawable.ic_baseline_city_drawable_24, "USD", null)
        val amountInfo3 = AmountInfo(BigDecimal.valueOf(17.99), "USD")
        val date3 = LocalDate.of(2024, 8, 22)
        val nextMonthTransactions = listOf(
            ScheduledRecurringExpenseTransaction("2", amountInfo3, "Netflix", date3, wallet3, categories3, null, null, state, null)
        )
        val months = listOf(monthAndScheduledTransactions, MonthAndScheduledTransactions(now2, nextMonthTransactions))
        RecurringTransactionInfoScreen(
            paddingValues,
            navController,
            {},
            RecurringTransactionInfoState(
                scheduledTransactions = months,
                pastTransactions = emptyList(),
                totalAmount = AmountInfo(BigDecimal.valueOf(200L), "USD")
            )
        )
    }
}
