/*
 * Maps the expense and income lists of each CategoryLists value to UI form. It forwards one
 * combined CategoryListsUi downstream per value and keeps both lists in order.
 */
package com.velreto.valdato.transaction.presentation.screen.insert

import domain.CategoryLists
import kotlinx.coroutines.flow.FlowCollector
import mapper.toUi
import uimodel.CategoryListsUi

class TransactionDraftCollector(
    private val downstream: FlowCollector<CategoryListsUi>
) : FlowCollector<CategoryLists> {

    override suspend fun emit(value: CategoryLists) {
        val expenseCategories = value.expenseCategories.map { it.toUi() }
        val incomeCategories = value.incomeCategories.map { it.toUi() }
        downstream.emit(CategoryListsUi(expenseCategories, incomeCategories))
    }
}
