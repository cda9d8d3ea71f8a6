// A stand-in for Realm's sync/App SDK (io.realm.kotlin:library-sync), which can't be had here: with no server
// there is nothing to upload or download, so the waits complete at once.
package io.realm.kotlin.mongodb.sync

import kotlin.time.Duration

class SyncSession internal constructor() {
    /**
     * The timeout is ignored and true always comes back; Realm gives false when the wait runs out.
     */
    suspend fun uploadAllLocalChanges(timeout: Duration = Duration.INFINITE): Boolean = true

    suspend fun downloadAllServerChanges(timeout: Duration = Duration.INFINITE): Boolean = true
}
