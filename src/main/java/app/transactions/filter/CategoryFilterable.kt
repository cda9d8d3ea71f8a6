/*
 * Lets a type report whether it matches any of the given category ids.
 */
package app.transactions.filter

interface CategoryFilterable {
    fun containsAnyCategory(filteredCategoriesId: List<String>): Boolean
}
