/*
 * Property-reference object giving untyped get and set access to the RealmUUID id of a
 * ScheduledRecurringExpenseDb.
 */
package com.velreto.valdato.recurring_scheduled_transaction.data.model

import io.realm.kotlin.types.RealmUUID
import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Reference to [ScheduledRecurringExpenseDb.id]. */
internal object IdProperty : MutablePropertyReference1Impl(
    ScheduledRecurringExpenseDb::class.java,
    "id",
    "getId()Lio/realm/kotlin/types/RealmUUID;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ScheduledRecurringExpenseDb).id
    }

    /**
     * The cast is to non-null RealmUUID, so passing null throws rather than clearing the id.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ScheduledRecurringExpenseDb).id = value as RealmUUID
    }
}
