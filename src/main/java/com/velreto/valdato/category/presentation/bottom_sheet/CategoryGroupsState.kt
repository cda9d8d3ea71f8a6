/*
 * Holds a category picker's groups, most-used list and selection in Compose snapshot state, so
 * composables reading them recompose on change. In single-select mode setSelected keeps only the
 * first category and toggleCategory replaces the selection. selectAll and allSelected look only at
 * subcategories, never at parents.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import androidx.compose.runtime.mutableStateOf
import category.ui.CategoryUi
import category.ui.ParentCategoryUi

class CategoryGroupsState(val isMultiSelect: Boolean) {
    private val groupsState = mutableStateOf<List<ParentCategoryUi>>(emptyList())
    private val mostUsedState = mutableStateOf<List<CategoryUi>>(emptyList())
    private val selectedState = mutableStateOf<List<CategoryUi>>(emptyList())

    val groups: List<ParentCategoryUi>
        get() = groupsState.value

    val filteredGroups: List<CategoryUi>
        get() = mostUsedState.value

    val selected: List<CategoryUi>
        get() = selectedState.value

    val allSelected: Boolean
        get() {
            val all = groups.flatMap { it.subCategories }
            // False when the groups have no subcategories at all. Otherwise true once every
            // subcategory is selected, whatever else the selection holds.
            return all.isNotEmpty() && selected.containsAll(all)
        }

    fun setGroups(groups: List<ParentCategoryUi>) {
        groupsState.value = groups
    }

    fun setMostUsed(categories: List<CategoryUi>) {
        mostUsedState.value = categories
    }

    fun setSelected(categories: List<CategoryUi>) {
        selectedState.value = if (isMultiSelect) categories else categories.take(1)
    }

    fun toggleCategory(category: CategoryUi) {
        val current = selectedState.value
        selectedState.value = when {
            // In single-select mode, tapping the already selected category keeps it selected
            // rather than clearing it.
            !isMultiSelect -> listOf(category)
            current.contains(category) -> current - category
            else -> current + category
        }
    }

    fun selectAll(select: Boolean) {
        // distinct keeps a subcategory that appears in more than one group from being selected
        // twice.
        selectedState.value = if (select) groups.flatMap { it.subCategories }.distinct() else emptyList()
    }
}
