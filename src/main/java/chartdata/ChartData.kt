package chartdata

import java.math.BigDecimal

/** One slice of a pie chart: a category (or wallet) with its amount and its share of [ChartData.total]. */
data class PieValue(
    val key: String,
    val name: String,
    val color: Int,
    val amount: BigDecimal,
    val fraction: Float,
)

/** Pie chart data: the total and its slices, biggest first. */
data class ChartData(
    val total: BigDecimal = BigDecimal.ZERO,
    val pieValues: List<PieValue> = emptyList(),
) {
    val items: List<PieValue> get() = pieValues
    val slices: List<PieValue> get() = pieValues
}
