package uimodel

import category.ui.ParentCategoryUi

data class CategoryListsUi(
    val expenseCategories: List<ParentCategoryUi>,
    val incomeCategories: List<ParentCategoryUi>
)
