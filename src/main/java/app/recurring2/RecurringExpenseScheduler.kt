/*
 * Creates a recurring expense for the current user, then sets up what follows from it. If the
 * start date is today, the first expense is inserted at once. After that, the first year of
 * scheduled transactions is generated and the next insert and advance notification are scheduled,
 * in that order.
 */
package app.recurring2

import app.scheduling.RecurringTransactionScheduler
import app.recurring.input.RecurringExpenseInput
import app.recurring.RecurringExpenseDataSource
import settings.UserSettingsRepository
import java.time.LocalDate

class RecurringExpenseScheduler(
        private val userSettingsRepository: UserSettingsRepository,
        private val recurringExpenseTransactionRepository: RecurringExpenseDataSource,
        private val insertFirstYearOfScheduledRecurring: RecurringTransactionScheduler,
        private val insertExpenseTransactionFromRecurringTransaction: RecurringExpenseInserter,
        private val setNextInsertForRecurringTransactions: CreateTransactionScheduler,
        private val setNextNotificationInAdvanceForScheduledTransactions: AdvanceNotificationScheduler,
) {

    suspend fun run(input: RecurringExpenseInput) {
        // Reads the current value without waiting; a null user id makes the !! below throw before
        // anything is stored.
        val userId = userSettingsRepository.userIdFlow().value
        val recurring = recurringExpenseTransactionRepository.addRecurringExpense(userId!!, input)
        // isEqual compares dates only, so an earlier or later start date skips the immediate
        // insert.
        if (recurring.recurrence.startDate.isEqual(LocalDate.now())) {
            insertExpenseTransactionFromRecurringTransaction.insert(recurring)
        }
        insertFirstYearOfScheduledRecurring.generateScheduledTransactions(recurring)
        setNextInsertForRecurringTransactions.scheduleNextTransaction()
        setNextNotificationInAdvanceForScheduledTransactions.scheduleNotification()
    }
}
