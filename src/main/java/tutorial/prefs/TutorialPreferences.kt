/*
 * Stores the show_tutorial flag in the model_preferences DataStore, exposing it as a Flow for
 * reading and a suspending setter for writing.
 */
package tutorial.prefs

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import app.common.PreferenceFlows
import kotlinx.coroutines.flow.Flow

class TutorialPreferences(context: Context) {

    private val dataStore = context.modelDataStore

    companion object {
        private val showTutorialKey = booleanPreferencesKey("show_tutorial")
    }

    val showTutorialFlow: Flow<Boolean> = PreferenceFlows.preferenceFlow(
        dataStore,
        showTutorialKey,
        true
    )

    /**
     * Writes the same key that showTutorialFlow reads.
     */
    suspend fun setShowTutorial(value: Boolean) =
        PreferenceFlows.setPreference(
            dataStore,
            showTutorialKey,
            value
        )
}
