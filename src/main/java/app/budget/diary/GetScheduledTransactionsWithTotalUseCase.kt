/*
 * Builds, for one dates window, the selected workspace's scheduled expenses and incomes as one
 * date-sorted list plus their signed total.
 */
package app.budget.diary

import app.currency.CurrencyConverter
import app.currency.GetUserCurrencyUseCase
import app.dates.DatesWindow
import app.money.AmountInfo
import budget.scheduled.ScheduledRecurringIncomeTransaction
import budget.scheduled.ScheduledTransactionsWithTotal
import io.realm.kotlin.Realm
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import repository.ScheduledRecurringExpenseRepository
import repository.ScheduledRecurringIncomeRepository
import usecase.observeSelectedWorkspaceId

/**
 * The scheduled (not yet processed) recurring transactions of the selected workspace within a dates window,
 * sorted by date, with their total in the user's currency: incomes add, expenses subtract.
 */
class GetScheduledTransactionsWithTotalUseCase(
    private val realm: Realm,
    private val scheduledRecurringExpenseRepository: ScheduledRecurringExpenseRepository,
    private val scheduledRecurringIncomeRepository: ScheduledRecurringIncomeRepository,
    private val getUserCurrency: GetUserCurrencyUseCase,
    private val currencyConverter: CurrencyConverter,
) {
    /**
     * flatMapLatest drops the previous workspace's queries when the selection changes. combine
     * emits only after both repositories have emitted, then again on any change to either.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    operator fun invoke(datesWindow: DatesWindow): Flow<ScheduledTransactionsWithTotal> =
        realm.observeSelectedWorkspaceId()
            .flatMapLatest { workspaceId ->
                combine(
                    scheduledRecurringExpenseRepository.observeWorkspaceScheduledTransactions(workspaceId, datesWindow),
                    scheduledRecurringIncomeRepository.observeIncomesWithinWindow(workspaceId, datesWindow),
                ) { expenses, incomes -> (expenses + incomes).sortedBy { it.date } }
            }
            .map { scheduled ->
                val currency = getUserCurrency()
                // Each amount's absolute value is used and the transaction type decides its sign.
                // With USD as the user currency, an income of 50 USD and an expense that converts
                // to 22 USD give 50 − 22 = 28 USD. An empty list sums to zero.
                val total = scheduled.sumOf { transaction ->
                    val amount = transaction.transactionAmount.amount.abs()
                    // The converter is skipped when the amount is already in the user's currency.
                    val converted = if (transaction.transactionAmount.currency == currency) amount
                    else currencyConverter.convert(transaction.transactionAmount.currency, currency, amount)
                    if (transaction is ScheduledRecurringIncomeTransaction) converted else converted.negate()
                }
                // The user's currency is read again on every emission, so the total follows a
                // currency change on the next update.
                ScheduledTransactionsWithTotal(scheduled, AmountInfo(total, currency))
            }
}
