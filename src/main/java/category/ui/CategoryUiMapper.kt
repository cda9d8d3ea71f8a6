/*
 * Copies a Category's id, icon and name into a CategoryUi, field by field.
 */
package category.ui

import app.category.model.Category

fun Category.toCategoryUi(): CategoryUi {
    return CategoryUi(
        id = id,
        categoryIconId = icon,
        categoryName = name
    )
}
