package app.category.chart

import category.ui.CategoryUi

/** The most used expense and income categories, offered first when choosing a chart's categories. */
data class ChartCategories(
    val expense: List<CategoryUi> = emptyList(),
    val income: List<CategoryUi> = emptyList(),
)
