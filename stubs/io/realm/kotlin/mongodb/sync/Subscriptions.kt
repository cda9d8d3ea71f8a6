// A stand-in for Realm's sync/App SDK (io.realm.kotlin:library-sync), which can't be had here: subscriptions select
// nothing to download, the local Realm holds everything, so updating them completes at once.
package io.realm.kotlin.mongodb.sync

import io.realm.kotlin.BaseRealm
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.types.RealmObject

class MutableSubscriptionSet internal constructor() {
    /**
     * The query is dropped here, unlike Realm, which records it as a subscription.
     */
    fun <T : RealmObject> add(query: RealmQuery<T>, name: String? = null, updateExisting: Boolean = false) = Unit
}

class SubscriptionSet<T : BaseRealm> internal constructor(private val realm: T) {
    suspend fun update(block: MutableSubscriptionSet.(realm: T) -> Unit): SubscriptionSet<T> =
        apply { MutableSubscriptionSet().block(realm) }
}
