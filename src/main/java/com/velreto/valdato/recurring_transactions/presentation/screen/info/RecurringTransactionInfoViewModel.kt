/*
 * Loads one recurring expense or income and prepares it for the info screen. The route arguments
 * fix the type and id once. The type selects which repositories feed a combined state. infoState
 * turns the raw record, scheduled entries and past transactions into sorted, month-grouped display
 * data with a total. Delete events go to the repositories of the same type.
 */
package com.velreto.valdato.recurring_transactions.presentation.screen.info

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.money.AmountInfo
import app.recurring.RecurringExpenseDataSource
import app.transactions.ExpenseTransactionRepository
import app.transactions.IncomeRepository
import budget.scheduled.MonthAndScheduledTransactions
import budget.scheduled.ScheduledRecurringTransaction
import com.velreto.valdato.recurring_transactions.domain.RecurringTransactionType
import domain.RecurringIncomeRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import repository.ScheduledRecurringExpenseRepository
import repository.ScheduledRecurringIncomeRepository
import java.math.BigDecimal
import java.time.YearMonth

/** The info of one recurring expense or income (route arguments `type` and `id`): it, its schedule and its transactions. */
class RecurringTransactionInfoViewModel(
    savedStateHandle: SavedStateHandle,
    private val recurringExpenseRepository: RecurringExpenseDataSource,
    private val recurringIncomeRepository: RecurringIncomeRepository,
    private val scheduledExpenseRepository: ScheduledRecurringExpenseRepository,
    private val scheduledIncomeRepository: ScheduledRecurringIncomeRepository,
    expenseTransactionRepository: ExpenseTransactionRepository,
    incomeRepository: IncomeRepository,
) : ViewModel() {

    /**
     * valueOf needs the exact constant name, so "Expense" works and "expense" throws
     * IllegalArgumentException. A missing argument throws IllegalStateException from checkNotNull.
     * Either failure happens while the ViewModel is built.
     */
    private val type = RecurringTransactionType.valueOf(checkNotNull(savedStateHandle.get<String>("type")))
    private val id = checkNotNull(savedStateHandle.get<String>("id"))

    /**
     * The type picks one set of three sources at construction. combine emits only after each
     * source has emitted once; until then the state is the empty default.
     */
    val state = when (type) {
        RecurringTransactionType.Expense -> combine(
            recurringExpenseRepository.observeRecurringExpense(id),
            scheduledExpenseRepository.observeByRecurringId(id),
            expenseTransactionRepository.getRecurringExpenseById(id),
        ) { recurring, scheduled, past -> infoState(recurring, scheduled, past) }

        RecurringTransactionType.Income -> combine(
            recurringIncomeRepository.observeRecurringIncome(id),
            scheduledIncomeRepository.observeScheduledIncomesByRecurring(id),
            incomeRepository.observeRecurringIncome(id),
        ) { recurring, scheduled, past -> infoState(recurring, scheduled, past) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, RecurringTransactionInfoState())

    /**
     * Each event runs in its own coroutine in viewModelScope.
     */
    fun onEvent(event: RecurringTransactionInfoEvent) {
        viewModelScope.launch {
            when (event) {
                // Whole deletion removes the scheduled entries first and the recurring record
                // after, one after the other in the same coroutine.
                RecurringTransactionInfoEvent.DeleteRecurringTransaction -> when (type) {
                    RecurringTransactionType.Expense -> {
                        scheduledExpenseRepository.deleteByRecurringId(id)
                        recurringExpenseRepository.deleteRecurringExpense(id)
                    }
                    RecurringTransactionType.Income -> {
                        scheduledIncomeRepository.deleteScheduledIncomesByRecurring(id)
                        recurringIncomeRepository.deleteRecurringIncome(id)
                    }
                }
                is RecurringTransactionInfoEvent.DeleteScheduledTransaction -> when (type) {
                    RecurringTransactionType.Expense -> scheduledExpenseRepository.deleteScheduledTransaction(event.transaction.id)
                    RecurringTransactionType.Income -> scheduledIncomeRepository.deleteScheduledIncome(event.transaction.id)
                }
            }
        }
    }

    /**
     * Sorting before groupBy keeps both the month groups and the entries within them in ascending
     * date order, since groupBy keeps first-seen key order.
     */
    private fun infoState(
        recurring: app.recurring.RecurringTransaction?,
        scheduled: List<ScheduledRecurringTransaction>,
        past: List<app.transactions.Transaction>,
    ): RecurringTransactionInfoState {
        val sorted = scheduled.sortedBy { it.date }
        // The total sums every scheduled amount in the record's currency, so three entries of 20
        // give 60. It is null while the record is null, which hides the total row. Past
        // transactions are listed newest first.
        return RecurringTransactionInfoState(
            recurringTransaction = recurring,
            scheduledTransactions = sorted.groupBy { YearMonth.from(it.date) }
                .map { (month, transactions) -> MonthAndScheduledTransactions(month, transactions) },
            pastTransactions = past.sortedByDescending { it.date },
            totalAmount = recurring?.let { transaction ->
                AmountInfo(sorted.fold(BigDecimal.ZERO) { sum, it -> sum + it.transactionAmount.amount }, transaction.transactionAmount.currency)
            },
        )
    }
}
