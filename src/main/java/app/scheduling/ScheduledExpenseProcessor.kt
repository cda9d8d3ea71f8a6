/*
 * Turns one scheduled expense into a real expense. process marks the entry WalletError and returns
 * Skipped when it has no wallet. Otherwise it converts the amount into the wallet's currency when
 * the two differ and saves an expense at 08:00 on the scheduled date in the entry's workspace. It
 * then deletes the scheduled entry and asks the inserter to schedule the next occurrence,
 * returning Processed.
 */
package app.scheduling

import budget.scheduled.ScheduledRecurringExpenseTransaction
import app.currency.DetailedCurrencyConverter
import com.velreto.valdato.recurring_scheduled_transaction.domain.ScheduledTransactionState
import java.time.LocalTime
import model.saver.TransactionSaver
import repository.ScheduledRecurringExpenseRepository
import app.transactions.ExpenseTransactionRepository

class ScheduledExpenseProcessor(
  private val scheduledRecurringExpenseRepository: ScheduledRecurringExpenseRepository,
  private val expenseTransactionRepository: ExpenseTransactionRepository,
  private val calculateConvertedAmountInfo: DetailedCurrencyConverter,
  private val insertLastScheduledRecurringExpense: LastScheduledExpenseInserter
) {
  suspend fun process(transaction: ScheduledRecurringExpenseTransaction): ProcessOutcome {
    if (transaction.wallet == null) {
      scheduledRecurringExpenseRepository.updateState(
        scheduledTransactionId = transaction.id,
        state = ScheduledTransactionState.WalletError
      )
      return ProcessOutcome.Skipped
    }

    // Equal currencies need no conversion, so the wallet amount is passed as null.
    val convertedAmountInfo = if (transaction.transactionAmount.currency != transaction.wallet.currency) {
      calculateConvertedAmountInfo.convertDetailed(
        baseCurrency = transaction.transactionAmount.currency,
        currencyCode = transaction.wallet.currency,
        amount = transaction.transactionAmount.amount,
      )
    } else null

    // Both are asserted non-null; an entry without its recurring transaction or workspace throws
    // here, before anything is saved.
    val recurringTransaction = transaction.recurringTransaction!!
    val workspace = transaction.workspace!!

    val saver = TransactionSaver(
      id = null,
      transactionAmount = transaction.transactionAmount,
      walletAmount = convertedAmountInfo,
      date = transaction.date,
      time = LocalTime.of(8, 0),
      categoriesId = transaction.categories.map { it.id },
      walletId = transaction.wallet.id,
      title = transaction.title,
      note = null,
      photos = emptyList(),
      parentRecurringTransactionId = recurringTransaction.id,
    )

    expenseTransactionRepository.saveExpense(saver, workspace.id)
    // Saving comes before deleting, so a failure in saveExpense leaves the scheduled entry in
    // place.
    scheduledRecurringExpenseRepository.deleteScheduledTransaction(transaction.id)
    insertLastScheduledRecurringExpense.insert(recurringTransaction)
    return ProcessOutcome.Processed
  }
}
