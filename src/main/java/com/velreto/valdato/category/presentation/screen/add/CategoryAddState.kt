/*
 * Immutable snapshot of the add-category form. It holds the name, the chosen icon id or null, and
 * the type, which defaults to expenses. It also holds the parent options, the chosen parent or
 * null, and the icon groups to pick from.
 */
package com.velreto.valdato.category.presentation.screen.add

import category.ui.CategoryUi
import com.velreto.valdato.category.presentation.CategoryType
import icons.IconsGroup

data class CategoryAddState(
    val categoryName: String = "",
    val categoryIcon: Int? = null,
    val categoryType: CategoryType = CategoryType.EXPENSES,
    val parentCategories: List<CategoryUi> = emptyList(),
    val parentCategory: CategoryUi? = null,
    val iconGroups: List<IconsGroup> = emptyList(),
)
