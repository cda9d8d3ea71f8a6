/*
 * Posts one scheduled income as an actual income, mirroring the expense processor. Without a
 * wallet, the entry is set to WalletError and Skipped is returned. Otherwise the amount is
 * converted when its currency differs from the wallet's, and an income dated on the scheduled day
 * at 08:00 is saved in the entry's workspace. The scheduled entry is then deleted and the next one
 * is scheduled from the recurring income.
 */
package app.scheduling

import budget.scheduled.ScheduledRecurringIncomeTransaction
import app.currency.DetailedCurrencyConverter
import com.velreto.valdato.recurring_scheduled_transaction.domain.ScheduledTransactionState
import java.time.LocalTime
import model.saver.TransactionSaver
import repository.ScheduledRecurringIncomeRepository
import app.transactions.IncomeRepository

class ScheduledIncomeProcessor(
  private val scheduledRecurringIncomeRepository: ScheduledRecurringIncomeRepository,
  private val incomeTransactionRepository: IncomeRepository,
  private val calculateConvertedAmountInfo: DetailedCurrencyConverter,
  private val insertLastScheduledRecurringIncome: LastScheduledIncomeInserter
) {
  suspend fun process(transaction: ScheduledRecurringIncomeTransaction): ProcessOutcome {
    // A skipped entry stays stored in the WalletError state, so it is not deleted and no follow-up
    // entry is scheduled.
    if (transaction.wallet == null) {
      scheduledRecurringIncomeRepository.updateScheduledState(
        id = transaction.id,
        state = ScheduledTransactionState.WalletError
      )
      return ProcessOutcome.Skipped
    }

    val convertedAmountInfo = if (transaction.transactionAmount.currency != transaction.wallet.currency) {
      calculateConvertedAmountInfo.convertDetailed(
        baseCurrency = transaction.transactionAmount.currency,
        currencyCode = transaction.wallet.currency,
        amount = transaction.transactionAmount.amount,
      )
    } else null

    // These assertions throw for an entry lacking its recurring income or workspace, before any
    // save.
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

    incomeTransactionRepository.saveIncome(saver, workspace.id)
    scheduledRecurringIncomeRepository.deleteScheduledIncome(transaction.id)
    insertLastScheduledRecurringIncome.insert(recurringTransaction)
    return ProcessOutcome.Processed
  }
}
