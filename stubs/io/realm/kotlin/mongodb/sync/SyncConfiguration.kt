// A stand-in for Realm's sync/App SDK (io.realm.kotlin:library-sync), which can't be had here: a "synced" Realm is
// a local Realm file of the signed-in user, with the same schema.
package io.realm.kotlin.mongodb.sync

import io.realm.kotlin.Configuration
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.internal.InternalConfiguration
import io.realm.kotlin.mongodb.User
import io.realm.kotlin.types.TypedRealmObject
import kotlin.reflect.KClass

interface SyncConfiguration : Configuration {
    val user: User

    class Builder(
        private val user: User,
        private val schema: Set<KClass<out TypedRealmObject>>,
    ) {
        private var schemaVersion: Long = 0

        fun schemaVersion(schemaVersion: Long): Builder = apply { this.schemaVersion = schemaVersion }

        // Nothing is downloaded: the local file already holds all of the user's data
        fun initialSubscriptions(initialSubscriptionBlock: MutableSubscriptionSet.(realm: Realm) -> Unit): Builder = this

        /**
         * A signed-out user is not checked here; Realm's builder rejects one.
         */
        fun build(): SyncConfiguration = LocalSyncConfiguration(
            RealmConfiguration.Builder(schema)
                .name("${user.id}.realm")
                .schemaVersion(schemaVersion)
                .build() as InternalConfiguration,
            user,
        )
    }
}

private class LocalSyncConfiguration(
    local: InternalConfiguration,
    override val user: User,
) : SyncConfiguration, InternalConfiguration by local
