/*
 * Route patterns for showing and editing a transaction by its type and id.
 */
package navigation

sealed class CategoryDetails(val route: String) {
    data object Info : CategoryDetails("category_transaction_info/{transactionType}/{transactionId}")
    data object Edit : CategoryDetails("category_transaction_edit/{transactionType}/{transactionId}")
}
