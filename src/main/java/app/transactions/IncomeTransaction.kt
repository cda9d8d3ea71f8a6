/*
 * Models one income entry with three amounts, a list of income categories and one wallet. It
 * answers the amount, category and wallet queries of the transaction and filter interfaces it
 * implements.
 */
package app.transactions

import app.category.model.IncomeCategory
import app.money.AmountInfo
import app.money.ConvertedAmount
import app.money.ConvertedAmountInfo
import app.transactions.amount.UserAmountHolder
import app.transactions.filter.CategoryFilterable
import app.transactions.filter.WalletFilterable
import app.wallet.Wallet2
import java.time.LocalDate
import java.time.LocalTime

data class IncomeTransaction(
    override val id: String,
    val userTransactionAmount: AmountInfo,
    val transactionAmount: AmountInfo,
    val walletTransactionAmount: ConvertedAmountInfo?,
    override val date: LocalDate,
    override val time: LocalTime,
    val categories: List<IncomeCategory>,
    val wallet: Wallet2,
    val title: String?,
    val note: String?,
    val photos: List<String>
) : Transaction, UserAmountHolder, CategoryFilterable, WalletFilterable {
    /**
     * Returns walletTransactionAmount when it is not null, else transactionAmount, so both must be
     * usable as ConvertedAmount; defaultCurrency does not change the result.
     */
    override fun getAmount(defaultCurrency: String): ConvertedAmount =
        walletTransactionAmount ?: transactionAmount

    override val userAmount: AmountInfo
        get() = userTransactionAmount

    /**
     * Returns true at the first category whose id is in the filter list, so categories [a, b] with
     * filter [b] give true. An empty category list or empty filter gives false.
     */
    override fun containsAnyCategory(filteredCategoriesId: List<String>): Boolean {
        if (categories.isEmpty()) return false
        categories.forEach { category ->
            if (filteredCategoriesId.contains(category.id)) return true
        }
        return false
    }

    /**
     * Matches only the one wallet's id, so a transaction belongs to exactly one wallet for
     * filtering.
     */
    override fun containsAnyWallet(filteredWalletsId: List<String>): Boolean {
        return filteredWalletsId.contains(wallet.id)
    }
}
