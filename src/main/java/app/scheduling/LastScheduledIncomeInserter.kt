/*
 * Extends the schedule of a recurring income by one entry, the same way the expense inserter does.
 * insert finds the latest scheduled income, takes the recurrence's next occurrence after its date,
 * and stores a new Scheduled entry copied from the recurring income under its id.
 */
package app.scheduling

import app.recurring.RecurringIncomeTransaction
import com.velreto.valdato.recurring_scheduled_transaction.domain.ScheduledTransactionState
import java.time.LocalDate
import recurrence.RecurrenceCalculator
import repository.ScheduledRecurringIncomeRepository
import scheduled.transaction.ScheduledRecurringTransactionSaver as ScheduledRecurringTransaction

class LastScheduledIncomeInserter(
  private val recurrenceCalculatorFacade: RecurrenceCalculator,
  private val scheduledRecurringIncomeRepository: ScheduledRecurringIncomeRepository,
) {
  suspend fun insert(transaction: RecurringIncomeTransaction) {
    val lastScheduledTransaction =
      scheduledRecurringIncomeRepository.getLatestScheduledIncome(transaction)

    // Falls back to today when the recurring income has no scheduled entry, so the new entry is
    // dated after today.
    val lastScheduledTransactionDate =
      lastScheduledTransaction?.date ?: LocalDate.now()

    val nextOccurrenceDate = recurrenceCalculatorFacade.nextOccurrence(
      recurrence = transaction.recurrence,
      afterDate = lastScheduledTransactionDate,
    )

    // Categories are kept as ids only.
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

    scheduledRecurringIncomeRepository.addScheduledIncome(
      id = transaction.id,
      scheduledIncome = lastScheduledRecurringTransaction,
    )
  }
}
