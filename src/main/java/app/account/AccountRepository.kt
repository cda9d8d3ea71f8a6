package app.account

import kotlinx.coroutines.flow.Flow

/** Whether the user has signed in on this device before. */
interface AccountRepository {
    fun isLoggedIn(): Flow<Boolean>

    suspend fun setLoggedIn(loggedIn: Boolean)
}
