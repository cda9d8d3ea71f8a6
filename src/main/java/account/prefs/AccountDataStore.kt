package account.prefs

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import app.common.PreferenceFlows
import kotlinx.coroutines.flow.Flow

class AccountDataStore(context: Context) {

    private val dataStore = context.accountDataStore

    companion object {
        private val hasEverLoggedInKey = booleanPreferencesKey("has_ever_logged_in")
    }

    val hasEverLoggedInFlow: Flow<Boolean> = PreferenceFlows.preferenceFlow(dataStore, hasEverLoggedInKey, false)

    suspend fun setHasEverLoggedIn(value: Boolean) =
        PreferenceFlows.setPreference(dataStore, hasEverLoggedInKey, value)
}
