/*
 * Maps a ParentCategory into a ParentCategoryUi. The parent itself goes through CategoryUiMapper
 * as a plain Category, and each child is mapped the same way, keeping its order.
 */
package app.category.mapper

import app.category.model.ParentCategory
import category.ui.ParentCategoryUi

object ParentCategoryUiMapper {
    fun map(parentCategory: ParentCategory): ParentCategoryUi =
        ParentCategoryUi(
            parentCategory = CategoryUiMapper.map(parentCategory),
            subCategories = parentCategory.childCategories.map(CategoryUiMapper::map)
        )
}
