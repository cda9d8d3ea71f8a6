/*
 * Converts a ParentCategory into a ParentCategoryUi: the parent's own fields are copied directly,
 * and each subcategory goes through toCategoryUi in list order.
 */
package category.ui

import app.category.model.ParentCategory

fun ParentCategory.toParentCategoryUi(): ParentCategoryUi {
    val parentUi = CategoryUi(
        id = id,
        categoryIconId = icon,
        categoryName = name
    )

    // An empty subcategory list yields an empty list.
    val subUiList = subCategories.map {
        it.toCategoryUi()
    }

    return ParentCategoryUi(
        parentCategory = parentUi,
        subCategories = subUiList
    )
}
