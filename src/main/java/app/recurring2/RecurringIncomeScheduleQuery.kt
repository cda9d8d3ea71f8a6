/*
 * Exposes a live list of the current user's recurring incomes, each paired with its next
 * occurrence counted from today. Null user ids are skipped. flatMapLatest drops the old
 * subscription when the user id changes, and mapLatest drops an unfinished mapping when a newer
 * list arrives.
 */
package app.recurring2

import app.recurring.RecurringTransactionWithNextRecurrence
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapLatest
import recurrence.RecurrenceCalculator
import domain.RecurringIncomeRepository as RecurringIncomeDataSource
import settings.UserSettingsRepository
import java.time.LocalDate

class RecurringIncomeScheduleQuery(
        private val userSettingsRepository: UserSettingsRepository,
        private val recurringIncomeTransactionRepository: RecurringIncomeDataSource,
        private val recurrenceCalculatorFacade: RecurrenceCalculator,
) {
    fun observeNextDates(): Flow<List<RecurringTransactionWithNextRecurrence>> {
        return userSettingsRepository.userIdFlow().filterNotNull().flatMapLatest { userId ->
            recurringIncomeTransactionRepository
                    .observeRecurringIncomesByWorkspace(userId)
                    .mapLatest { incomes ->
                        incomes.map {
                            // LocalDate.now() is read on each emitted list, so next dates refresh
                            // only when the repository emits again, not when the day changes.
                            RecurringTransactionWithNextRecurrence(
                                    it,
                                    recurrenceCalculatorFacade.nextOccurrence(it.recurrence, LocalDate.now())
                            )
                        }
                    }
        }
    }
}
