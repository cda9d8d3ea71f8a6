/*
 * Stores boolean app flags in the main_preferences DataStore and exposes each as a flow with its
 * own default.
 */
package app.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.common.preferenceFlow
import app.common.setPreference
import kotlinx.coroutines.flow.Flow

/**
 * The preferencesDataStore delegate gives one DataStore per process for this file; both
 * repositories read it through here, because two DataStore instances on one file make DataStore
 * throw.
 */
val Context.mainDataStore: DataStore<Preferences> by preferencesDataStore(name = "main_preferences")

class MainDataStoreRepository(context: Context) {

    private val dataStore = context.mainDataStore

    fun mainData(): Flow<Boolean> = dataStore.preferenceFlow(dataEnabledKey, false)

    suspend fun setEnabled(enabled: Boolean) {
        dataStore.setPreference(dataEnabledKey, enabled)
    }

    // current_user is only read in this class and defaults to false.
    fun currentUser(): Flow<Boolean> = dataStore.preferenceFlow(currentUserKey, false)

    // Defaults to true, so onboarding keeps showing until setShowOnBoarding(false) is stored.
    fun showOnBoarding(): Flow<Boolean> = dataStore.preferenceFlow(showOnBoardingKey, true)

    suspend fun setShowOnBoarding(show: Boolean) {
        dataStore.setPreference(showOnBoardingKey, show)
    }

    private companion object {
        val dataEnabledKey = booleanPreferencesKey("data_enabled")
        val currentUserKey = booleanPreferencesKey("current_user")
        val showOnBoardingKey = booleanPreferencesKey("show_on_boarding")
    }
}
