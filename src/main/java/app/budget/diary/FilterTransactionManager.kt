package app.budget.diary

import app.transactions.Transaction
import app.transactions.TransferTransaction
import app.transactions.filter.CategoryFilterable
import app.transactions.filter.WalletFilterable

/**
 * Keeps the transactions that touch one of the selected wallets (a transfer: its wallet from or to) and carry one of the selected categories;
 * an empty selection lets everything through.
 */
class FilterTransactionManager {
    fun build(transactions: List<Transaction>, walletsId: List<String>, categoriesId: List<String>): List<Transaction> =
        transactions.filter { transaction ->
            (walletsId.isEmpty() || (transaction as? WalletFilterable)?.containsAnyWallet(walletsId) == true ||
                (transaction is TransferTransaction && (transaction.walletFrom?.id in walletsId || transaction.walletTo?.id in walletsId))) &&
                (categoriesId.isEmpty() || (transaction as? CategoryFilterable)?.containsAnyCategory(categoriesId) == true)
        }
}
