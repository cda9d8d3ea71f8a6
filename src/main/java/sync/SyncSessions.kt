/*
 * Returns the given realm's sync session through the Realm SDK's syncSession property.
 */
package sync

import io.realm.kotlin.Realm
import io.realm.kotlin.mongodb.sync.SyncSession
import io.realm.kotlin.mongodb.syncSession

object SyncSessions {
    fun sessionOf(realm: Realm): SyncSession = realm.syncSession
}
