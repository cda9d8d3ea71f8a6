package nightmode

import app.notifications.SettingsDataStore

/** Saves the night mode, an AppCompatDelegate.MODE_NIGHT_* value. */
class SetNightModeUseCase(private val settingsDataStore: SettingsDataStore) {
    suspend fun execute(nightMode: Int) = settingsDataStore.setNightMode(nightMode)
}
