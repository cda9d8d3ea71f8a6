package nightmode

import app.notifications.SettingsDataStore
import kotlinx.coroutines.flow.Flow

/** The night mode the user chose, as an AppCompatDelegate.MODE_NIGHT_* value. */
class GetNightModeUseCase(private val settingsDataStore: SettingsDataStore) {
    fun execute(): Flow<Int> = settingsDataStore.nightMode
}
