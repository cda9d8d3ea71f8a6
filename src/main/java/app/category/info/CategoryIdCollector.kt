/*
 * Turns each emitted expense category list into a same-order list of ids and forwards it
 * downstream.
 */
package app.category.info

import app.category.model.ExpenseCategory
import kotlinx.coroutines.flow.FlowCollector

class CategoryIdCollector(private val downstream: FlowCollector<List<String>>) :
    FlowCollector<List<ExpenseCategory>> {
    override suspend fun emit(value: List<ExpenseCategory>) {
        // An empty category list is still emitted downstream, as an empty id list.
        val ids = value.map { it.id }
        downstream.emit(ids)
    }
}
