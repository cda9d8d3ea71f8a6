/*
 * Read-only contract for a category: string id, display name and Int icon.
 */
package app.category.model

interface Category {
    val id: String
    val name: String
    val icon: Int
}
