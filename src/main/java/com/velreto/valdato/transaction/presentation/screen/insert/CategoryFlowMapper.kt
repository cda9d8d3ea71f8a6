/*
 * Turns each list of expense parent categories from upstream into a list of UI items, once per
 * upstream emission, keeping order and count.
 */
package com.velreto.valdato.transaction.presentation.screen.insert

import app.category.model.ExpenseParentCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import category.ui.toParentCategoryUi as toUi

class CategoryFlowMapper(
    private val upstream: Flow<List<ExpenseParentCategory>>
) : Flow<List<Any>> {

    override suspend fun collect(collector: FlowCollector<List<Any>>) {
        upstream.collect { categories ->
            collector.emit(categories.map { it.toUi() })
        }
    }
}
