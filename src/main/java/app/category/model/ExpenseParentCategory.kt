/*
 * Implements ParentCategory, holding child categories and an ownerId that may be null.
 */
package app.category.model

data class ExpenseParentCategory(
    override val id: String,
    override val name: String,
    override val icon: Int,
    override val childCategories: List<Category>,
    val ownerId: String?
) : ParentCategory
