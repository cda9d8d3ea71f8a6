/*
 * Builds one sample recurring expense in a composition and passes it to
 * RecurringExpenseTransactionDetails for a preview. It uses a yearly rule, a single category and a
 * cash wallet, all in USD.
 */
package com.velreto.valdato.recurring_transactions.presentation.screen.info

import androidx.compose.runtime.Composable
import app.category.model.ExpenseCategory
import com.velreto.valdato.R
import app.money.AmountInfo
import app.recurring.RecurrenceRule
import app.recurring.RecurringExpenseTransaction
import app.wallet.Wallet2 as Wallet
import java.math.BigDecimal
import java.time.LocalDate
import java.time.MonthDay

internal object RecurringExpenseTransactionDetailsPreviewLambda {
    /**
     * BigDecimal(100.0) is exactly 100 with scale 0. The yearly rule's start date and MonthDay
     * agree on April 22. The transaction gets an empty id and a null last argument.
     */
    val content: @Composable () -> Unit = {
        val amountInfo = AmountInfo(BigDecimal(100.0), "USD")
        val wallet = Wallet("w1", "Cash", R.drawable.ic_wallet_2, "USD", null)
        val categories = listOf(ExpenseCategory("c1", "Entertainment", R.drawable.ic_baseline_entertainment_drawable_24, null))
        val date = LocalDate.of(2024, 4, 22)
        val monthDay = MonthDay.of(4, 22)
        val recurrence = RecurrenceRule.YearlyRecurrence(date, monthDay = monthDay)
        RecurringExpenseTransactionDetails(
            RecurringExpenseTransaction("", "Netflix", amountInfo, wallet, categories, recurrence, null)
        )
    }
}
