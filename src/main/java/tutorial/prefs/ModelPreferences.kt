/*
 * Adds a Context extension that lazily provides one Preferences DataStore, named
 * model_preferences, used by TutorialPreferences.
 */
package tutorial.prefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.modelDataStore: DataStore<Preferences> by preferencesDataStore(name = "model_preferences")
