/*
 * Plain record of a category: nullable id and owner id, name and Int icon.
 */
package app.category.entity

data class CategoryEntity(
    val id: String?,
    val name: String,
    val icon: Int,
    val ownerId: String?
)
