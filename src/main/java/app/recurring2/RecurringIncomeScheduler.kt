/*
 * Does the same steps as the expense scheduler, but for incomes. It stores a new recurring income
 * for the current user and inserts its first income at once when it starts today. It then
 * generates the first year of scheduled transactions and refreshes the next-insert and
 * advance-notification schedules.
 */
package app.recurring2

import app.scheduling.RecurringTransactionScheduler
import app.recurring.input.RecurringExpenseInput
import domain.RecurringIncomeRepository as RecurringIncomeDataSource
import settings.UserSettingsRepository
import java.time.LocalDate

class RecurringIncomeScheduler(
        private val userSettingsRepository: UserSettingsRepository,
        private val recurringIncomeTransactionRepository: RecurringIncomeDataSource,
        private val insertFirstYearOfScheduledRecurring: RecurringTransactionScheduler,
        private val insertIncomeTransactionFromRecurringTransaction: RecurringIncomeInserter,
        private val setNextInsertForRecurringTransactions: CreateTransactionScheduler,
        private val setNextNotificationInAdvanceForScheduledTransactions: AdvanceNotificationScheduler,
) {

    suspend fun run(input: RecurringExpenseInput) {
        // Takes the user id's current value; if it is null, the !! below throws before the income
        // is stored.
        val userId = userSettingsRepository.userIdFlow().value
        val recurring = recurringIncomeTransactionRepository.insertRecurringIncome(userId!!, input)
        // Only a start date equal to today triggers the immediate insert; earlier or later dates
        // skip it.
        if (recurring.recurrence.startDate.isEqual(LocalDate.now())) {
            insertIncomeTransactionFromRecurringTransaction.insert(recurring)
        }
        insertFirstYearOfScheduledRecurring.generateScheduledTransactions(recurring)
        setNextInsertForRecurringTransactions.scheduleNextTransaction()
        setNextNotificationInAdvanceForScheduledTransactions.scheduleNotification()
    }
}
