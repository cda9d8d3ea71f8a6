/*
 * Realm model for a photo record, stored under the "photos" schema name and keyed by a UUID.
 */
package com.velreto.valdato.photo.data.local.realm

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID
import io.realm.kotlin.types.annotations.PersistedName
import io.realm.kotlin.types.annotations.PrimaryKey

@PersistedName("photos")
open class Photo() : RealmObject {
    /**
     * Delegates to the no-argument constructor that Realm requires; isUploaded keeps its false
     * default.
     */
    constructor(
        id: RealmUUID,
        name: String,
        ownerId: String?
    ) : this() {
        this.id = id
        this.name = name
        this.ownerId = ownerId
    }

    /**
     * Defaults to a random UUID, so an object built without arguments still gets its own key.
     */
    @PrimaryKey
    @PersistedName("_id")
    var id: RealmUUID = RealmUUID.random()

    var name: String = ""

    var isUploaded: Boolean = false

    @PersistedName("owner_id")
    var ownerId: String? = null
}
