/*
 * Carries an id, name and icon together with a ParenCategorySavable parent.
 */
package app.category.model

data class CategorySavable(
    val id: String,
    val parentCategory: ParenCategorySavable,
    val name: String,
    val icon: Int
)
