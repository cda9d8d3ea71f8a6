/*
 * Holds a category group's optional id, name, icon number and child items as one value.
 */
package model

data class CategoryGroupSaveParams(
    val id: String?,
    val name: String,
    val icon: Int,
    val children: List<ChildCategoryItem>,
)
