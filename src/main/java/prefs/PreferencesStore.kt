/*
 * Builds each preference store once from the given Context and keeps it as a public property.
 * Callers that share one PreferencesStore therefore share the same store instances.
 */
package prefs

import android.content.Context
import app.datastore.CoreDataStoreRepository
import app.datastore.MainDataStoreRepository
import app.notifications.ReminderPreferences
import app.notifications.SettingsDataStore
import tutorial.prefs.TutorialPreferences

/**
 * The app's preference stores, created once and shared.
 */
class PreferencesStore(context: Context) {
    val mainDataStoreRepository = MainDataStoreRepository(context)
    val coreDataStoreRepository = CoreDataStoreRepository(context)
    val settingsDataStore = SettingsDataStore(context)
    val reminderPreferences = ReminderPreferences(context)
    val tutorialPreferences = TutorialPreferences(context)
}
