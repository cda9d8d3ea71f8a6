/*
 * Turns each emitted income category list into a same-order list of ids and forwards it
 * downstream.
 */
package app.category.info

import app.category.model.IncomeCategory
import kotlinx.coroutines.flow.FlowCollector

class ItemIdCollector(private val downstream: FlowCollector<List<String>>) :
    FlowCollector<List<IncomeCategory>> {
    override suspend fun emit(value: List<IncomeCategory>) {
        val ids = value.map { it.id }
        downstream.emit(ids)
    }
}
