/*
 * Holds the values for one entry: its id, icon id, colour, label, amount, percentage and
 * transactions.
 */
package app.flow

import androidx.compose.ui.graphics.Color
import app.common.UiText
import app.ui.transactions.BaseTransactionUi as TransactionUi
import java.math.BigDecimal

/**
 * As a data class, equality, hashing and copy use all seven properties, and transaction elements
 * may be null.
 */
data class PieChartInfoContainerUi(
    val id: String,
    val iconId: Int,
    val color: Color,
    val name: UiText,
    val amount: BigDecimal,
    val percent: BigDecimal,
    val transactions: List<TransactionUi?>,
)
