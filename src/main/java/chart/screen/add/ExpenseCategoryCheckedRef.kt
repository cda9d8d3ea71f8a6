/*
 * Callable object that passes each checked category to toggleCategory on the chart state it holds.
 */
package chart.screen.add

import category.ui.CategoryUi

internal class ExpenseCategoryCheckedRef(
    private val chartState: ChartState
) : (CategoryUi) -> Unit {
    override fun invoke(categoryUi: CategoryUi) {
        chartState.toggleCategory(categoryUi)
    }
}
