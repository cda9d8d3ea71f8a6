/*
 * Holds the data for building a category group as one immutable value: the group's name, icon,
 * type and icon choices, plus the child category being entered and the children added so far.
 */
package category.addgroup

import com.velreto.valdato.category.presentation.CategoryType
import icons.IconsGroup as ChildCategoryIconGroup
import model.ChildCategoryItem as ChildCategory

/**
 * Every field has a default, so the no-argument constructor gives an empty parent-expenses group
 * with no icon and edit mode off.
 */
data class CategoryAddGroupState(
    val categoryGroupName: String = "",
    val categoryGroupIcon: Int? = null,
    val categoryType: CategoryType = CategoryType.PARENT_EXPENSES,
    val iconGroups : List<ChildCategoryIconGroup> = emptyList(),

    val childCategoryName: String = "",
    val childCategoryIcon: Int? = null,
    val childCategories: List<ChildCategory> = emptyList(),
    val canSaveChildCategory: Boolean = false,
    val childCategoryEditingIndex: Int? = null,

    val isEditMode: Boolean = false

)
