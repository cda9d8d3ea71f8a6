package app.budget.diary

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.category.model.ExpenseParentCategory
import category.ui.ParentCategoryUi as CategoryUi
import app.category.mapper.ParentCategoryUiMapper as ParentCategoryMapper

/**
 * A normal [Flow] operator that maps a flow of expense-parent-category models to a flow of UI
 * models by calling [ParentCategoryMapper.toUi] on each item of every emitted list.
 * Cold and bounded by the upstream.
 */
class TransactionFlowMapper(
    private val upstream: Flow<List<ExpenseParentCategory>>,
) : Flow<List<CategoryUi>> {
    override suspend fun collect(downstream: FlowCollector<List<CategoryUi>>) {
        upstream.collect { domain -> downstream.emit(domain.map { ParentCategoryMapper.map(it) }) }
    }
}
