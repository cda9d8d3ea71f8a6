/*
 * Keeps the show_balance flag, which defaults to true, in the same main_preferences DataStore that
 * MainDataStoreRepository uses.
 */
package app.datastore

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import app.common.preferenceFlow
import app.common.setPreference
import kotlinx.coroutines.flow.Flow

class CoreDataStoreRepository(context: Context) {

    private val dataStore = context.mainDataStore

    val store: Flow<Boolean> = dataStore.preferenceFlow(showBalanceKey, true)

    suspend fun setFlag(isEnabled: Boolean) {
        dataStore.setPreference(showBalanceKey, isEnabled)
    }

    private companion object {
        val showBalanceKey = booleanPreferencesKey("show_balance")
    }
}
