/*
 * Holds one child category's optional id, name, icon number and optional parent id.
 */
package model

data class ChildCategoryItem(
    val id: String?,
    val name: String,
    val icon: Int,
    val parentId: String?,
)
