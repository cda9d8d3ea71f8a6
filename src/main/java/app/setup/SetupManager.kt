package app.setup

import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass

/**
 * Moves what was kept on this device before signing in (the local Realm, [realm]) into the signed-in user's synced
 * Realm, which the app opens from its next start.
 */
class SetupManager(private val realm: Realm) {

    @Suppress("UNCHECKED_CAST")
    suspend fun syncLocalData() {
        val userRealm = RealmSyncManager.openRealm()
        try {
            val objects = RealmSyncManager.schemaClasses
                .filter { RealmObject::class.java.isAssignableFrom(it.java) }
                .flatMap { realm.copyFromRealm(realm.query(it as KClass<RealmObject>).find()) }
            userRealm.write {
                objects.forEach { copyToRealm(it, UpdatePolicy.ALL) }
            }
        } finally {
            userRealm.close()
        }
    }
}
