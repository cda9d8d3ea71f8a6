/*
 * Immutable income record that implements the shared fields of its ModelError supertype and adds a
 * nullable ownerId.
 */
package app.model

import app.category.model.Category2
import app.money.AmountInfo
import app.wallet.Wallet2

data class ModelIncome(
    override val id: String,
    override val title: String,
    override val categories: List<Category2>,
    override val wallet: Wallet2?,
    override val iconId: Int?,
    override val amountInfo: AmountInfo,
    val ownerId: String?,
) : ModelError()
