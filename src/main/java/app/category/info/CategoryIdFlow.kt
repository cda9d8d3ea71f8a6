/*
 * Exposes an expense-category flow as a flow of id lists, one per upstream emission, mapped by
 * CategoryIdCollector.
 */
package app.category.info

import app.category.model.ExpenseCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CategoryIdFlow(private val upstream: Flow<List<ExpenseCategory>>) : Flow<List<String>> {

    override suspend fun collect(collector: FlowCollector<List<String>>) {
        upstream.collect(CategoryIdCollector(collector))
    }
}
