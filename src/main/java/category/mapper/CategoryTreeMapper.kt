/*
 * Converts parsed expense and income parent categories into flat lists of CategorySavable,
 * resolving each name and icon through ResourceIcons and localized string lookups. Both mappers
 * build one parent object first and then map every child against it, so each parent appears only
 * inside its children's parentCategory field.
 */
package category.mapper

import android.content.Context
import androidx.core.content.ContextCompat
import app.category.model.CategorySavable
import app.category.model.ParenCategorySavable as ParentCategorySavable
import app.common.ResourceIcons
import income.category.model.ExpenseParentCategoryJson as ExpenseCategoryDto
import income.category.model.IncomeParentCategoryJson
import app.common.EntityIdFactory

/**
 * Maps this parent category and its [ExpenseCategoryDto.children] to [CategorySavable] items
 * that all share one [ParentCategorySavable].
 */
fun ExpenseCategoryDto.toExpenseItems(context: Context): List<CategorySavable> {
    // Only the getString calls use this language-adjusted context; ResourceIcons still resolves
    // IDs with the original context.
    val contextWithLang = ContextCompat.getContextForLanguage(context)
    // Built once, before mapping, so every child holds this same instance and id rather than its
    // own copy of the parent.
    val parentSection = ParentCategorySavable(
        id = EntityIdFactory.create().toString(),
        name = contextWithLang.getString(ResourceIcons.getNameResId(context, name)),
        icon = ResourceIcons.getIconResId(context, icon)
    )
    // Each child gets a newly created id. An empty child list yields an empty result, and the
    // parent is not returned at all.
    return expenseCategories.map { child ->
        CategorySavable(
            id = EntityIdFactory.create().toString(),
            parentCategory = parentSection,
            name = contextWithLang.getString(ResourceIcons.getNameResId(context, child.name)),
            icon = ResourceIcons.getIconResId(context, child.icon)
        )
    }
}

/**
 * Maps this parent category and its [IncomeParentCategoryJson.incomeCategories] to [CategorySavable]
 * items that all share one [ParentCategorySavable].
 */
fun IncomeParentCategoryJson.toIncomeItems(context: Context): List<CategorySavable> {
    val contextWithLang = ContextCompat.getContextForLanguage(context)
    val parentSection = ParentCategorySavable(
        id = EntityIdFactory.create().toString(),
        name = contextWithLang.getString(ResourceIcons.getNameResId(context, name)),
        icon = ResourceIcons.getIconResId(context, icon)
    )
    // Same shape as the expense mapper: one shared parent, a fresh id per child, and no output
    // when incomeCategories is empty.
    return incomeCategories.map { child ->
        CategorySavable(
            id = EntityIdFactory.create().toString(),
            parentCategory = parentSection,
            name = contextWithLang.getString(ResourceIcons.getNameResId(context, child.name)),
            icon = ResourceIcons.getIconResId(context, child.icon)
        )
    }
}
