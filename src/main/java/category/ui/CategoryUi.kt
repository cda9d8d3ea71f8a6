/*
 * Holds one category's id, icon id and name for display.
 */
package category.ui

data class CategoryUi(
    val id: String,
    val categoryIconId: Int,
    val categoryName: String
)
