/*
 * Names the accounts screen's navigation destination and its route string.
 */
package accounts

sealed class AccountsDestination(val route: String) {
    data object Accounts : AccountsDestination("accounts")
}
