/*
 * Satisfies AccountRepository by delegating to an AccountDataStore: observing returns the store's
 * UserState flow, and refreshing passes the force flag on unchanged.
 */
package app.user.repo

import datastore.AccountDataStore
import repository.AccountRepository
import kotlinx.coroutines.flow.Flow
import UserState

class AccountRepositoryImpl(
    private val accountDataStore: AccountDataStore
) : AccountRepository {

    override fun observeAccount(): Flow<UserState> =
        accountDataStore.observeAccount()

    override suspend fun refreshAccount(force: Boolean) {
        accountDataStore.refreshAccount(force)
    }
}
