/*
 * Gives the sync session of a realm through Realm's syncSession property.
 */
package syncsession

import io.realm.kotlin.Realm
import io.realm.kotlin.mongodb.sync.SyncSession
import io.realm.kotlin.mongodb.syncSession

object SyncSessionProvider {
    fun sessionFor(realm: Realm): SyncSession = realm.syncSession
}
