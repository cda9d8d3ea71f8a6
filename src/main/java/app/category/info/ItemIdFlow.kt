/*
 * Exposes an income-category flow as a flow of id lists, one per upstream emission, mapped by
 * ItemIdCollector.
 */
package app.category.info

import app.category.model.IncomeCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ItemIdFlow(private val upstream: Flow<List<IncomeCategory>>) : Flow<List<String>> {

    override suspend fun collect(collector: FlowCollector<List<String>>) {
        upstream.collect(ItemIdCollector(collector))
    }
}
