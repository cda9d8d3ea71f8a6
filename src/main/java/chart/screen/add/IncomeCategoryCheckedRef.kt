/*
 * Callable object that passes each checked category to toggleSubcategory on the chart state it
 * holds.
 */
package chart.screen.add

import category.ui.CategoryUi

internal class IncomeCategoryCheckedRef(
    private val chartState: ChartState
) : (CategoryUi) -> Unit {
    override fun invoke(categoryUi: CategoryUi) {
        chartState.toggleSubcategory(categoryUi)
    }
}
