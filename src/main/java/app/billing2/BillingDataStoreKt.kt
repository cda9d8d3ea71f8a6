/*
 * Exposes one Preferences DataStore, named billing_preferences, as an extension property on any
 * Context.
 */
package app.billing2

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

internal val Context.billingDataStore by preferencesDataStore(name = "billing_preferences")
