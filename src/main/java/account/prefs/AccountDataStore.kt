/*
 * Keeps one boolean flag in the account preferences DataStore, exposed both as a Flow and through
 * the AccountRepository login methods. isLoggedIn and setLoggedIn delegate to that same key, so
 * they share one stored value.
 */
package account.prefs

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import app.account.AccountRepository
import app.common.PreferenceFlows
import kotlinx.coroutines.flow.Flow

class AccountDataStore(context: Context) : AccountRepository {

    private val dataStore = context.accountDataStore

    companion object {
        private val hasEverLoggedInKey = booleanPreferencesKey("has_ever_logged_in")
    }

    val hasEverLoggedInFlow: Flow<Boolean> = PreferenceFlows.preferenceFlow(dataStore, hasEverLoggedInKey, false)

    suspend fun setHasEverLoggedIn(value: Boolean) =
        PreferenceFlows.setPreference(dataStore, hasEverLoggedInKey, value)

    override fun isLoggedIn(): Flow<Boolean> = hasEverLoggedInFlow

    /**
     * Writing false here also clears the has_ever_logged_in flag, since both go to one key.
     */
    override suspend fun setLoggedIn(loggedIn: Boolean) = setHasEverLoggedIn(loggedIn)
}
