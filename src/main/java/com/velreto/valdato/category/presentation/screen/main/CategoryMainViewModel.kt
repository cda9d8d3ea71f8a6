/*
 * Exposes the selected workspace's expense and income parent categories as state flows, plus a
 * loading flag. Each use-case flow is mapped with toCategory and shared in viewModelScope, staying
 * active five seconds after the last collector leaves. Only expense emissions clear the loading
 * flag.
 */
package com.velreto.valdato.category.presentation.screen.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import mapper.toCategory
import usecase.GetExpensesParentCategoriesSortByNameInSelectedWorkspace
import usecase.GetIncomeParentCategoriesSortByNameInSelectedWorkspace

class CategoryMainViewModel(
    getExpensesParentCategoriesSortByNameInSelectedWorkspace: GetExpensesParentCategoriesSortByNameInSelectedWorkspace,
    getIncomeParentCategoriesSortByNameInSelectedWorkspace: GetIncomeParentCategoriesSortByNameInSelectedWorkspace,
) : ViewModel() {

    /**
     * Starts true and is only ever set to false, on the first expense emission.
     */
    private val loading = MutableStateFlow(true)
    val isLoading = loading.asStateFlow()

    /**
     * Collectors see emptyList until the first emission; isLoading tells this apart from a
     * genuinely empty result.
     */
    val expenseCategories = getExpensesParentCategoriesSortByNameInSelectedWorkspace()
        .map { category -> category.map { it.toCategory() } }
        .onEach { loading.update { false } }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = emptyList()
        )

    /**
     * Emissions here never touch loading, so isLoading can turn false before income categories
     * arrive.
     */
    val incomeCategories = getIncomeParentCategoriesSortByNameInSelectedWorkspace()
        .map { category -> category.map { it.toCategory() } }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = emptyList()
        )
}
