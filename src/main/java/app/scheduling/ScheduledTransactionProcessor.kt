/*
 * Gathers recurring expense and income entries scheduled up to the current date and hands each one
 * still marked Scheduled to its matching processor. The two repository queries run before any
 * processing starts, and every expense is processed before any income.
 */
package app.scheduling

import com.velreto.valdato.recurring_scheduled_transaction.domain.ScheduledTransactionState
import java.time.LocalDate
import repository.ScheduledRecurringExpenseRepository
import repository.ScheduledRecurringIncomeRepository

class ScheduledTransactionProcessor(
    private val scheduledRecurringExpenseRepository: ScheduledRecurringExpenseRepository,
    private val scheduledRecurringIncomeRepository: ScheduledRecurringIncomeRepository,
    private val processScheduledExpenseTransaction: ScheduledExpenseProcessor,
    private val processScheduledIncomeTransaction: ScheduledIncomeProcessor
) {
    suspend fun process() {
        // The date is read only once, so both queries use the same cutoff even if the run crosses
        // midnight.
        val today = LocalDate.now()
        
        val expenseScheduledTransactions = scheduledRecurringExpenseRepository
            .getScheduledUpTo(today)
        val incomeScheduledTransactions = scheduledRecurringIncomeRepository
            .getScheduledIncomesUpTo(today)

        // Entries in any other state are skipped, so an entry whose state is no longer Scheduled
        // is not handed to a processor again.
        expenseScheduledTransactions.forEach { expenseScheduledTransaction ->
            if(expenseScheduledTransaction.state == ScheduledTransactionState.Scheduled) {
                processScheduledExpenseTransaction.process(expenseScheduledTransaction)
            }
        }
        incomeScheduledTransactions.forEach { incomeScheduledTransaction ->
            if(incomeScheduledTransaction.state == ScheduledTransactionState.Scheduled) {
                processScheduledIncomeTransaction.process(incomeScheduledTransaction)
            }
        }
    }
}
