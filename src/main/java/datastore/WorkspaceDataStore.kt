/*
 * Keeps the show-premium flag in its own preferences file and exposes it as a flow, passing true
 * as the value for an unset key.
 */
package datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.common.preferenceFlow
import app.common.setPreference
import kotlinx.coroutines.flow.Flow

/**
 * Declared at top level so every WorkspaceDataStore on the same Context shares the one DataStore
 * for this file name.
 */
private val Context.workspaceDataStore: DataStore<Preferences> by preferencesDataStore(name = "workspace_preferences")

/** Whether the workspace screen shows its premium card. */
class WorkspaceDataStore(context: Context) {

    private val dataStore = context.workspaceDataStore

    val premium: Flow<Boolean> = dataStore.preferenceFlow(showPremiumKey, true)

    suspend fun setPremium(show: Boolean) {
        dataStore.setPreference(showPremiumKey, show)
    }

    private companion object {
        val showPremiumKey = booleanPreferencesKey("show_premium")
    }
}
