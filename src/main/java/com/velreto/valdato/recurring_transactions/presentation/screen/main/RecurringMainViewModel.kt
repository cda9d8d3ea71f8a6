/*
 * Builds the main list by pairing each expense with its next date from the calculator, adding
 * incomes that already carry one, and sorting all by next date.
 */
package com.velreto.valdato.recurring_transactions.presentation.screen.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.recurring.RecurringExpenseDataSource
import app.recurring.RecurringTransactionWithNextRecurrence
import app.recurring2.RecurringIncomeScheduleQuery
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import recurrence.RecurrenceCalculator
import settings.UserSettingsRepository
import java.time.LocalDate

/** The recurring expenses and incomes of the selected workspace, each with its next date, the soonest first. */
class RecurringMainViewModel(
    userSettingsRepository: UserSettingsRepository,
    recurringExpenseRepository: RecurringExpenseDataSource,
    recurringIncomeScheduleQuery: RecurringIncomeScheduleQuery,
    recurrenceCalculator: RecurrenceCalculator,
) : ViewModel() {

    /**
     * Waits for a non-null id from userIdFlow and switches to the new id's expenses whenever it
     * changes. Each next date is computed from today at the time of each emission, so dates
     * refresh only when the list emits again.
     */
    private val expenses = userSettingsRepository.userIdFlow().filterNotNull().flatMapLatest { workspaceId ->
        recurringExpenseRepository.observeRecurringExpenses(workspaceId)
    }.map { expenses ->
        expenses.map { RecurringTransactionWithNextRecurrence(it, recurrenceCalculator.nextOccurrence(it.recurrence, LocalDate.now())) }
    }

    /**
     * Sorted ascending by next date; stays empty until both expenses and incomes have emitted.
     */
    val state = combine(expenses, recurringIncomeScheduleQuery.observeNextDates()) { expenses, incomes ->
        (expenses + incomes).sortedBy { it.nextRecurrence }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
}
