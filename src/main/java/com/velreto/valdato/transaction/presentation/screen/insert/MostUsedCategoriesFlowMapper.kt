/*
 * Adapts a flow of most-used categories into their UI form. Collecting it collects the upstream
 * flow, maps the expense and income lists item by item through toCategoryUi, and emits one
 * MostUsedCategoriesUi per upstream value.
 */
package com.velreto.valdato.transaction.presentation.screen.insert

import app.category.stats.MostUsedCategories
import category.ui.toCategoryUi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import mostused.MostUsedCategoriesUi

class MostUsedCategoriesFlowMapper(
    private val upstream: Flow<MostUsedCategories>
) : Flow<MostUsedCategoriesUi> {

    override suspend fun collect(collector: FlowCollector<MostUsedCategoriesUi>) {
        // Each collect starts its own upstream collection, and nothing is cached or shared between
        // collectors.
        upstream.collect { mostUsed ->
            collector.emit(
                MostUsedCategoriesUi(
                    mostUsed.expenseCategories.map { it.toCategoryUi() },
                    mostUsed.incomeCategories.map { it.toCategoryUi() }
                )
            )
        }
    }
}
