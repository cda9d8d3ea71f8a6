/*
 * Realm object holding one user's settings: workspace id, currency id and text, and language. It
 * is keyed by an _id primary key, and owner_id stores the user id.
 */
package com.velreto.valdato.user.data.db.model

import app.common.EntityId
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PersistedName
import io.realm.kotlin.types.annotations.PrimaryKey

class UserSettings() : RealmObject {

    @PrimaryKey
    @PersistedName("_id")
    var id: EntityId = EntityId()

    var workspaceId: EntityId? = null

    var currencyId: EntityId? = null

    var currency: String? = null

    var language: String? = null

    @PersistedName("owner_id")
    var userId: String? = null

    /**
     * Sets the id, currency id, language and user; workspaceId and currency stay null.
     */
    constructor(
        id: EntityId,
        currencyId: EntityId?,
        language: String?,
        userId: String?
    ) : this() {
        this.id = id
        this.currencyId = currencyId
        this.language = language
        this.userId = userId
    }
}
