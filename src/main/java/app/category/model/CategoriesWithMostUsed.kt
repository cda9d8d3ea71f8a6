/*
 * Holds the full category list alongside a separate list of most-used categories.
 */
package app.category.model

data class CategoriesWithMostUsed(
    val categories: List<Category>,
    val mostUsedCategories: List<Category>
)
