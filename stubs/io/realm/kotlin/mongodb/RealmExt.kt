// A stand-in for Realm's sync/App SDK (io.realm.kotlin:library-sync), which can't be had here: the sync session and
// subscriptions of a Realm.
package io.realm.kotlin.mongodb

import io.realm.kotlin.Realm
import io.realm.kotlin.mongodb.sync.SubscriptionSet
import io.realm.kotlin.mongodb.sync.SyncSession

/**
 * Any Realm gets a new session here, unlike Realm, which throws for a Realm that is not synced.
 */
val Realm.syncSession: SyncSession
    get() = SyncSession()

val Realm.subscriptions: SubscriptionSet<Realm>
    get() = SubscriptionSet(this)
