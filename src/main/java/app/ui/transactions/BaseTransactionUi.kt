/*
 * Sealed UI model for transaction rows, giving each an id, a converted main amount, a date and a
 * label chosen by the concrete subtype.
 */
package app.ui.transactions

import app.money.ConvertedAmount
import java.time.LocalDate

sealed interface BaseTransactionUi {

    val id: String

    val mainAmount: ConvertedAmount

    val date: LocalDate

    /**
     * Throws IllegalArgumentException for OpeningBalanceUi, so only expenses, incomes and
     * transfers can be labelled.
     */
    val typeLabel: String
        get() = when (this) {
            is TransactionUi.ExpenseUi -> "Expense"
            is TransactionUi.IncomeUi -> "Income"
            is TransferUi -> "Transfer"
            is OpeningBalanceUi -> throw IllegalArgumentException(
                "Transaction type must be ${TransactionUi.ExpenseUi::class}, ${TransactionUi.IncomeUi::class} or ${TransferUi::class}" +
                        "found ${this::class}"
            )
        }
}
