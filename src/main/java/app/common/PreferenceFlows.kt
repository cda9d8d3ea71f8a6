/*
 * Reads and writes single keys of a Preferences DataStore. Reads are flows that fall back to a
 * default when the key is unset, and writes are suspending edits. The plain functions and the
 * object only forward to the two extensions, and the typed Int and String variants fix the type
 * parameter.
 */
package app.common

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * DataStore emits on any key's change, so distinctUntilChanged lets collectors see only changes to
 * this key's value; an unset key yields defaultsTo.
 */
fun <T> DataStore<Preferences>.preferenceFlow(key: Preferences.Key<T>, defaultsTo: T): Flow<T> =
    data
        .map { preferences -> preferences[key] ?: defaultsTo }
        .distinctUntilChanged()

/**
 * edit is an atomic read-modify-write that suspends until the change is written; a write failure
 * is thrown to the caller.
 */
suspend fun <T> DataStore<Preferences>.setPreference(key: Preferences.Key<T>, value: T) {
    edit { preferences -> preferences[key] = value }
}

/**
 * The JvmName avoids a JVM signature clash with the extension of the same name.
 */
@JvmName("preferenceFlowOf")
fun <T> preferenceFlow(dataStore: DataStore<Preferences>, key: Preferences.Key<T>, defaultsTo: T): Flow<T> =
    dataStore.preferenceFlow(key, defaultsTo)

suspend fun <T> savePreference(dataStore: DataStore<Preferences>, key: Preferences.Key<T>, value: T) =
    dataStore.setPreference(key, value)

fun DataStore<Preferences>.intPreferenceFlow(key: Preferences.Key<Int>, defaultsTo: Int): Flow<Int> =
    preferenceFlow(key, defaultsTo)

suspend fun DataStore<Preferences>.setIntPreference(key: Preferences.Key<Int>, value: Int) =
    setPreference(key, value)

suspend fun DataStore<Preferences>.setStringPreference(key: Preferences.Key<String>, value: String) =
    setPreference(key, value)

object PreferenceFlows {
    fun <T> preferenceFlow(dataStore: DataStore<Preferences>, key: Preferences.Key<T>, defaultsTo: T): Flow<T> =
        dataStore.preferenceFlow(key, defaultsTo)

    suspend fun <T> setPreference(dataStore: DataStore<Preferences>, key: Preferences.Key<T>, value: T) =
        dataStore.setPreference(key, value)
}
