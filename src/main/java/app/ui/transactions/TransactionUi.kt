/*
 * Describes expense and income rows for display. mainAmount is the amount that the mapper picks
 * for the active CurrencyScope. secondaryAmount optionally shows the same transaction in a second
 * currency.
 */
package app.ui.transactions

import app.category.model.Category
import app.money.ConvertedAmount
import app.wallet.Wallet2
import java.time.LocalDate

sealed interface TransactionUi: BaseTransactionUi {
    override val id: String

    val title: String?

    override val mainAmount: ConvertedAmount

    /**
     * The mapper leaves this null whenever the alternate amount's currency equals the main
     * amount's currency, so a row never repeats a currency.
     */
    val secondaryAmount: ConvertedAmount?

    override val date: LocalDate

    val wallet: Wallet2?

    val categories: List<Category>

    /**
     * The expense and income variants have identical fields, so only the concrete type tells a
     * consumer which kind of row it is.
     */
    data class ExpenseUi(
        override val id: String,
        override val mainAmount: ConvertedAmount,
        override val secondaryAmount: ConvertedAmount?,
        override val date: LocalDate,
        override val categories: List<Category>,
        override val wallet: Wallet2?,
        override val title: String?,
    ): TransactionUi

    data class IncomeUi(
        override val id: String,
        override val mainAmount: ConvertedAmount,
        override val secondaryAmount: ConvertedAmount?,
        override val date: LocalDate,
        override val categories: List<Category>,
        override val wallet: Wallet2?,
        override val title: String?,
    ): TransactionUi
}
