/*
 * Singleton reference that reads and writes the RealmUUID id of a ModelExpenseDb through untyped
 * receiver and value parameters.
 */
package com.velreto.valdato.model_transaction.data.local.db.model

import io.realm.kotlin.types.RealmUUID
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable reference to ModelExpenseDb.id, used for the primary key.
internal object ModelExpenseDbIdPropertyCopy : MutablePropertyReference1Impl(
    ModelExpenseDb::class.java,
    "id",
    "getId()Lio/realm/kotlin/types/RealmUUID;",
    0,
) {
    override fun get(receiver: Any?): Any? = (receiver as ModelExpenseDb).id
    /**
     * Only a non-null RealmUUID passes the cast; any other value throws before id changes.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as ModelExpenseDb).id = value as RealmUUID }
}
