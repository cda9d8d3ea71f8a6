/*
 * Wraps a chosen category and tells whether another category matches it, by id alone.
 */
package model

import app.category.model.Category

data class CategorySelection(val category: Category) {
    fun hasCategory(category: Category): Boolean = this.category.id == category.id
}
