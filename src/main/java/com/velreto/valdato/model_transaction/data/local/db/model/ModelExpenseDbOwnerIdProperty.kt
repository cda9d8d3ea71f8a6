/*
 * Singleton reference that gives untyped get and set access to the ownerId string of
 * ModelExpenseDb.
 */
package com.velreto.valdato.model_transaction.data.local.db.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable reference to ModelExpenseDb.ownerId.
internal object ModelExpenseDbOwnerIdProperty : MutablePropertyReference1Impl(
    ModelExpenseDb::class.java,
    "ownerId",
    "getOwnerId()Ljava/lang/String;",
    0,
) {
    override fun get(receiver: Any?): Any? = (receiver as ModelExpenseDb).ownerId
    /**
     * A null or non-String value fails the cast, so ownerId keeps its old value.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as ModelExpenseDb).ownerId = value as String }
}
