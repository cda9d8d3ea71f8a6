/*
 * Turns each list of income parent categories from upstream into a list of UI items, once per
 * upstream emission, keeping order and count.
 */
package com.velreto.valdato.transaction.presentation.screen.insert

import app.category.model.IncomeParentCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import category.ui.toParentCategoryUi as toUi

class TagFlowMapper(
    private val upstream: Flow<List<IncomeParentCategory>>
) : Flow<List<Any>> {

    override suspend fun collect(collector: FlowCollector<List<Any>>) {
        upstream.collect { tags ->
            collector.emit(tags.map { it.toUi() })
        }
    }
}
