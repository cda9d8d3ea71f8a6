package app.model.saver

import app.money.AmountInfo

data class ExpenseSaverModel(
    val id: String?,
    val title: String,
    val categoryIds: List<String>,
    val walletId: String?,
    val iconId: Int?,
    val amountInfo: AmountInfo,
)
