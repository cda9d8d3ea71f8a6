/*
 * Plain record of a parent category: its name and icon, plus the child CategoryEntity list.
 */
package app.category.entity

data class ParentCategoryEntity(
    val id: String?,
    val name: String,
    val icon: Int,
    val categories: List<CategoryEntity>
)
