/*
 * Maps each Category2 to a CategoryUi through CategoryUiMapper, keeping list order; an empty list
 * yields an empty list.
 */
package app.modeltransaction.edit

import app.category.mapper.CategoryUiMapper
import app.category.model.Category2
import category.ui.CategoryUi

internal class CategoryUiListMapper : suspend (List<Category2>) -> List<CategoryUi> {
    override suspend fun invoke(list: List<Category2>): List<CategoryUi> = list.map {
        CategoryUiMapper.map(it)
    }
}
