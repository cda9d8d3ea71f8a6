/*
 * Declares the common shape of a transaction model: id, title, categories, an optional wallet and
 * icon, and an amount with its currency.
 */
package app.model

import app.category.model.Category2
import app.money.AmountInfo
import app.wallet.Wallet2

sealed class ModelError {
    abstract val id: String
    abstract val title: String
    abstract val categories: List<Category2>
    abstract val wallet: Wallet2?
    abstract val iconId: Int?
    abstract val amountInfo: AmountInfo
}
