package app.recurring2

import app.scheduling.RecurringTransactionScheduler
import recurring.input.RecurringExpenseInput
import repository.recurring.RecurringIncomeDataSource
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
        val userId = userSettingsRepository.userIdFlow().value
        val recurring = recurringIncomeTransactionRepository.findRecurringIncome(userId!!, input)
        if (recurring.recurrence.startDate.isEqual(LocalDate.now())) {
            insertIncomeTransactionFromRecurringTransaction.insert(recurring)
        }
        insertFirstYearOfScheduledRecurring.generateScheduledTransactions(recurring)
        setNextInsertForRecurringTransactions.scheduleNextTransaction()
        setNextNotificationInAdvanceForScheduledTransactions.scheduleNotification()
    }
}
