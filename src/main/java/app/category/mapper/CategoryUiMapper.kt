/*
 * Copies a Category's id, icon and name into a CategoryUi, field for field.
 */
package app.category.mapper

import app.category.model.Category
import category.ui.CategoryUi

object CategoryUiMapper {
    fun map(category: Category): CategoryUi =
        CategoryUi(
            id = category.id,
            categoryIconId = category.icon,
            categoryName = category.name
        )
}
