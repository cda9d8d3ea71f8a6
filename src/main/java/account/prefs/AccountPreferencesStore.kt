/*
 * Adds a Context extension that lazily provides one Preferences DataStore, named
 * account_preferences, used by AccountDataStore.
 */
package account.prefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.accountDataStore: DataStore<Preferences> by preferencesDataStore(name = "account_preferences")
