/*
 * Keeps the night-mode setting as an int in a Preferences DataStore named settings_preferences. It
 * exposes the value as a flow that defaults to MODE_NIGHT_FOLLOW_SYSTEM and offers a suspend
 * setter.
 */
package app.notifications

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.common.intPreferenceFlow
import app.common.setIntPreference
import kotlinx.coroutines.flow.Flow

/**
 * The preferencesDataStore delegate gives one DataStore per process for this name. Two DataStore
 * instances active on the same file are not allowed.
 */
val Context.settingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings_preferences")

class SettingsDataStore(context: Context) {

    private val dataStore = context.settingsDataStore

    val nightMode: Flow<Int> = dataStore.intPreferenceFlow(
        nightModeKey,
        AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
    )

    suspend fun setNightMode(nightMode: Int) = dataStore.setIntPreference(nightModeKey, nightMode)

    private companion object {
        val nightModeKey = intPreferencesKey("night_mode")
    }
}
