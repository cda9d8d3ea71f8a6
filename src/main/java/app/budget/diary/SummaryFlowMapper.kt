package app.budget.diary

import app.category.stats.MostUsedCategories as CategoryBundle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.category.mapper.CategoryUiMapper as CategoryMapper

/**
 * A normal [Flow] operator that maps a flow of [CategoryBundle]s to a flow
 * of [CategorySummary] UI models.
 *
 * Cold and bounded by the upstream.
 */
class SummaryFlowMapper(
    private val upstream: Flow<CategoryBundle>,
) : Flow<CategorySummary> {
    override suspend fun collect(downstream: FlowCollector<CategorySummary>) {
        upstream.collect { bundle ->
            downstream.emit(
                CategorySummary(
                    bundle.expenseCategories.map { CategoryMapper.map(it) },
                    bundle.incomeCategories.map { CategoryMapper.map(it) },
                )
            )
        }
    }
}
