package app.scheduling

import budget.scheduled.ScheduledRecurringIncomeTransaction
import app.currency.DetailedCurrencyConverter
import com.velreto.valdato.recurring_scheduled_transaction.domain.ScheduledTransactionState
import java.time.LocalTime
import model.saver.TransactionSaver
import scheduled.repository.ScheduledRecurringIncomeRepository
import app.transactions.IncomeRepository

class ScheduledIncomeProcessor(
  private val scheduledRecurringIncomeRepository: ScheduledRecurringIncomeRepository,
  private val incomeTransactionRepository: IncomeRepository,
  private val calculateConvertedAmountInfo: DetailedCurrencyConverter,
  private val insertLastScheduledRecurringIncome: LastScheduledIncomeInserter
) {
  suspend fun process(transaction: ScheduledRecurringIncomeTransaction): ProcessOutcome {
    if (transaction.wallet == null) {
      scheduledRecurringIncomeRepository.updateState(
        transactionId = transaction.id,
        state = ScheduledTransactionState.WalletError
      )
      return ProcessOutcome.Skipped
    }

    val convertedAmountInfo = if (transaction.transactionAmount.currency != transaction.wallet.currency) {
      calculateConvertedAmountInfo.convertDetailed(
        sourceCurrency = transaction.transactionAmount.currency,
        targetCurrency = transaction.wallet.currency,
        amount = transaction.transactionAmount.amount,
      )
    } else null

    val recurringTransaction = transaction.recurringTransaction!!
    val workspace = transaction.workspace!!

    val saver = TransactionSaver(
      id = null,
      transactionAmount = transaction.transactionAmount,
      walletAmountInfo = convertedAmountInfo,
      date = transaction.date,
      defaultTime = LocalTime.of(8, 0),
      categoryIds = transaction.categories.map { it.id },
      walletId = transaction.wallet.id,
      title = transaction.title,
      note = null,
      attachments = emptyList(),
      recurringTransactionId = recurringTransaction.id,
    )

    incomeTransactionRepository.insert(saver, workspace.id)
    scheduledRecurringIncomeRepository.deleteScheduledTransaction(transaction.id)
    insertLastScheduledRecurringIncome.insert(recurringTransaction)
    return ProcessOutcome.Processed
  }
}
