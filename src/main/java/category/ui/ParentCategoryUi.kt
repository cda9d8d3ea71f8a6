/*
 * Pairs a parent category's UI model with its subcategories' UI models.
 */
package category.ui

data class ParentCategoryUi(
    val parentCategory: CategoryUi,
    val subCategories: List<CategoryUi>
)
