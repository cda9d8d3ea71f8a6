/*
 * Carries the data of one income being saved; id, wallet and icon may be null.
 */
package saver

import app.money.AmountInfo

data class ModelIncomeSaver(
    val id: String?,
    val title: String,
    val incomeCategoryIds: List<String>,
    val walletId: String?,
    val iconId: Int?,
    val amount: AmountInfo
)
