/*
 * Implements Category with id, name and icon, plus an ownerId that may be null.
 */
package app.category.model

data class ExpenseCategory(
    override val id: String,
    override val name: String,
    override val icon: Int,
    val ownerId: String?
) : Category
