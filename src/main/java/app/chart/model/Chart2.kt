package app.chart.model

import com.velreto.valdato.chart.ChartContent
import com.velreto.valdato.chart.ChartGroupingTime
import com.velreto.valdato.chart.ChartType
import com.velreto.valdato.chart.data.db.realm.model.Chart
import com.velreto.valdato.chart.data.db.room.model.ChartCacheWithWalletsAndCategories

/** What a chart card shows. */
interface IChart {
    fun getChartType(): ChartType
    fun getChartTitle(): String?
    fun getChartDescription(): String?
}

/** A wallet or category a chart is made of. */
data class ChartRef(val id: String)

/**
 * A chart: saved in Realm (id = hex of its RealmUUID) or a draft in the Room cache (id = the cache row id).
 * [categories] are the expense categories.
 */
data class Chart2(
    val id: String,
    val name: String?,
    val description: String?,
    val type: ChartType,
    val content: ChartContent,
    val wallets: List<ChartRef>,
    val categories: List<ChartRef>,
    val incomeCategories: List<ChartRef>,
    val groupingTime: ChartGroupingTime,
) : IChart {
    val expenseCategories: List<ChartRef> get() = categories

    override fun getChartType(): ChartType = type
    override fun getChartTitle(): String? = name
    override fun getChartDescription(): String? = description
}

fun Chart.toChart2(): Chart2 = Chart2(
    id = id.toString(),
    name = name,
    description = description,
    type = ChartType.valueOf(chartType),
    content = ChartContent.valueOf(chartContent),
    wallets = wallets.map { ChartRef(it.id.toHexString()) },
    categories = expenseCategories.map { ChartRef(it.id.toHexString()) },
    incomeCategories = incomeCategories.map { ChartRef(it.id.toHexString()) },
    groupingTime = ChartGroupingTime.valueOf(groupingTime),
)

/** A draft: the cache keeps expense and income categories in one list, split by the chart content. */
fun ChartCacheWithWalletsAndCategories.toChart2(): Chart2 {
    val content = ChartContent.valueOf(chartCache.chartContent)
    val categoryRefs = categories.map { ChartRef(it.categoryId) }
    return Chart2(
        id = chartCache.id.toString(),
        name = null,
        description = null,
        type = ChartType.valueOf(chartCache.chartType),
        content = content,
        wallets = wallets.map { ChartRef(it.walletId) },
        categories = if (content == ChartContent.Expenses) categoryRefs else emptyList(),
        incomeCategories = if (content == ChartContent.Income) categoryRefs else emptyList(),
        groupingTime = ChartGroupingTime.valueOf(chartCache.groupingTime),
    )
}
