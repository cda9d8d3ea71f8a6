/*
 * Carries the data of one expense being saved; id, wallet and icon may be null.
 */
package saver

import app.money.AmountInfo

data class ModelExpenseSaver(
    val id: String?,
    val title: String,
    val expenseCategoryIds: List<String>,
    val walletId: String?,
    val iconId: Int?,
    val amount: AmountInfo
)
