/*
 * Lets a type report whether it matches any of the given wallet ids.
 */
package app.transactions.filter

interface WalletFilterable {
    fun containsAnyWallet(filteredWalletsId: List<String>): Boolean
}
