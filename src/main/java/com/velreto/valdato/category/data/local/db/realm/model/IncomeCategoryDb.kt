/*
 * Realm model for an income category: a primary key stored as "_id", a name, an optional icon and
 * an owner id stored as "owner_id". The secondary constructor sets all four fields over the
 * defaults of the no-arg constructor Realm needs.
 */
package com.velreto.valdato.category.data.local.db.realm.model

import app.common.EntityId
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PersistedName
import io.realm.kotlin.types.annotations.PrimaryKey

class IncomeCategoryDb() : RealmObject {

    @PrimaryKey
    @PersistedName("_id")
    var id: EntityId = EntityId()

    var name: String = ""

    var icon: String? = null

    @PersistedName("owner_id")
    var ownerId: String? = null

    constructor(
        id: EntityId,
        name: String,
        icon: String?,
        ownerId: String?
    ) : this() {
        this.id = id
        this.name = name
        this.icon = icon
        this.ownerId = ownerId
    }
}
