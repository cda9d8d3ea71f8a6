/*
 * Extends the schedule of a recurring expense by one entry. insert reads the latest scheduled
 * entry for the recurring expense and asks the recurrence calculator for the next occurrence after
 * that entry's date. It then builds a new entry in the Scheduled state from the recurring
 * expense's amount, title, wallet, categories and owner, and adds it under the recurring id.
 */
package app.scheduling

import app.recurring.RecurringExpenseTransaction
import com.velreto.valdato.recurring_scheduled_transaction.domain.ScheduledTransactionState
import java.time.LocalDate
import recurrence.RecurrenceCalculator
import repository.ScheduledRecurringExpenseRepository
import scheduled.transaction.ScheduledRecurringTransactionSaver as ScheduledRecurringTransaction

class LastScheduledExpenseInserter(
  private val recurrenceCalculatorFacade: RecurrenceCalculator,
  private val scheduledRecurringExpenseRepository: ScheduledRecurringExpenseRepository,
) {
  suspend fun insert(transaction: RecurringExpenseTransaction) {
    val lastScheduledTransaction =
      scheduledRecurringExpenseRepository.getLatestByRecurring(transaction)

    // With no scheduled entry yet, today's date is the base for the next occurrence.
    val lastScheduledTransactionDate =
      lastScheduledTransaction?.date ?: LocalDate.now()

    val nextOccurrenceDate = recurrenceCalculatorFacade.nextOccurrence(
      recurrence = transaction.recurrence,
      afterDate = lastScheduledTransactionDate,
    )

    val lastScheduledRecurringTransaction = ScheduledRecurringTransaction(
      id = null,
      transactionAmount = transaction.transactionAmount,
      title = transaction.title,
      date = nextOccurrenceDate,
      wallet = transaction.wallet,
      categories = transaction.categories.map { it.id },
      state = ScheduledTransactionState.Scheduled,
      ownerId = transaction.ownerId,
    )

    scheduledRecurringExpenseRepository.addScheduledTransaction(
      recurringId = transaction.id,
      transaction = lastScheduledRecurringTransaction,
    )
  }
}
