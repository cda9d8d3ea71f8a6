/*
 * A category with children; children and subCategories both just return childCategories.
 */
package app.category.model

interface ParentCategory : Category {
    val childCategories: List<Category>

    val children: List<Category>
        get() = childCategories

    val subCategories: List<Category>
        get() = childCategories
}
