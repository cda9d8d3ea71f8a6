/*
 * Rebuilds the year-ahead schedule of a recurring expense or income. generateScheduledTransactions
 * asks the calculator for the recurrence's dates from today to one year ahead and turns each date
 * into a Scheduled entry copied from the recurring transaction. Then, by subtype, it deletes every
 * scheduled entry of that recurring id and adds the new list.
 */
package app.scheduling

import app.recurring.RecurringExpenseTransaction
import app.recurring.RecurringIncomeTransaction
import app.recurring.RecurringTransaction
import com.velreto.valdato.recurring_scheduled_transaction.domain.ScheduledTransactionState
import java.time.LocalDate
import recurrence.RecurrenceCalculator
import repository.ScheduledRecurringExpenseRepository
import repository.ScheduledRecurringIncomeRepository
import scheduled.transaction.ScheduledRecurringTransactionSaver as ScheduledRecurringTransaction

class RecurringTransactionScheduler(
  private val recurrenceCalculatorFacade: RecurrenceCalculator,
  private val scheduledRecurringExpenseRepository: ScheduledRecurringExpenseRepository,
  private val scheduledRecurringIncomeRepository: ScheduledRecurringIncomeRepository,
) {
  suspend fun generateScheduledTransactions(transaction: RecurringTransaction) {
    val startDate = LocalDate.now()
    // The end is exactly one calendar year after today; plusYears keeps the day of month and
    // clamps 29 February to 28 February.
    val endDate = startDate.plusYears(1)

    val occurrences = recurrenceCalculatorFacade.occurrences(
      recurrence = transaction.recurrence,
      startDate = startDate,
      endDate = endDate,
      false,
    )

    val scheduledTransactions = occurrences.map { date ->
      ScheduledRecurringTransaction(
        id = null,
        transactionAmount = transaction.transactionAmount,
        title = transaction.title,
        date = date,
        wallet = transaction.wallet,
        categories = transaction.categories.map { it.id },
        state = ScheduledTransactionState.Scheduled,
        ownerId = transaction.ownerId,
      )
    }

    when (transaction) {
      is RecurringExpenseTransaction -> {
        // Deleting first means a rerun replaces the schedule rather than adding the same dates
        // twice.
        scheduledRecurringExpenseRepository.deleteByRecurringId(transaction.id)
        scheduledRecurringExpenseRepository.addScheduledTransactions(
          recurringId = transaction.id,
          list = scheduledTransactions
        )
      }

      is RecurringIncomeTransaction -> {
        scheduledRecurringIncomeRepository.deleteScheduledIncomesByRecurring(transaction.id)
        scheduledRecurringIncomeRepository.addScheduledIncomes(
          recurringId = transaction.id,
          list = scheduledTransactions,
        )
      }
    }
  }
}
