/*
 * Lets an item report whether it fits chosen category and wallet ids.
 */
package app.filter

interface LedgerFilter {
    fun matchesCategories(filteredCategoriesId: List<String>): Boolean

    fun matchesWallets(filteredWalletsId: List<String>): Boolean
}
