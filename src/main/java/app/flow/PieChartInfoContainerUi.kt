package app.flow

import androidx.compose.ui.graphics.Color
import app.common.UiText
import java.math.BigDecimal

internal data class PieChartInfoContainerUi(
    val id: String,
    val iconId: Int,
    val color: Color,
    val name: UiText,
    val amount: BigDecimal,
    val percent: BigDecimal,
    val transactions: List<TransactionUi?>,
)
