/*
 * Flat parent record of id, name and icon, embedded in CategorySavable.
 */
package app.category.model

data class ParenCategorySavable(val id: String, val name: String, val icon: Int)
