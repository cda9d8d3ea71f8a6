/*
 * Turns one recurring expense into a concrete expense dated today and saves it into the workspace
 * that owns the recurring expense. The amount is converted into the wallet's currency first when
 * the two currencies differ; otherwise no conversion info is attached.
 */
package app.recurring2

import app.currency.DetailedCurrencyConverter
import app.recurring.RecurringTransaction
import model.saver.TransactionSaver
import app.money.ConvertedAmountInfo
import app.recurring.RecurringExpenseDataSource
import app.transactions.ExpenseTransactionRepository
import workspace.Workspace2 as Workspace
import java.time.LocalDate
import java.time.LocalTime

class RecurringExpenseInserter(
        private val recurringExpenseTransactionRepository: RecurringExpenseDataSource,
        private val expenseTransactionRepository: ExpenseTransactionRepository,
        private val calculateConvertedAmountInfo: DetailedCurrencyConverter,
) {
    suspend fun insert(recurring: RecurringTransaction) {
        val workspace: Workspace? = recurringExpenseTransactionRepository.getWorkspaceOfRecurringExpense(recurring.id)
        var convertedAmountInfo: ConvertedAmountInfo? = null
        // If the currencies are equal, convertedAmountInfo stays null. A null wallet throws here
        // before anything is converted or saved.
        if (recurring.transactionAmount.currency != recurring.wallet!!.currency) {
            convertedAmountInfo = calculateConvertedAmountInfo.convertDetailed(
                    recurring.transactionAmount.currency,
                    recurring.wallet!!.currency,
                    recurring.transactionAmount.amount
            )
        }
        // The time is always fixed at 08:00, whenever the call runs. Categories are reduced to
        // their ids, and the recurring id is passed last so the saved expense carries it.
        val transaction = TransactionSaver(
                null,
                recurring.transactionAmount,
                convertedAmountInfo,
                LocalDate.now(),
                LocalTime.of(8, 0),
                recurring.categories.map { it.id },
                recurring.wallet!!.id,
                recurring.title,
                null,
                emptyList(),
                recurring.id
        )
        // Throws if no workspace was found for the recurring id; the conversion has already run by
        // then, but nothing is saved.
        expenseTransactionRepository.saveExpense(transaction, workspace!!.id)
    }
}
