/*
 * Exposes ScheduledRecurringExpenseDb.ownerId as a singleton mutable property reference, reading
 * and writing it with plain casts.
 */
package com.velreto.valdato.recurring_scheduled_transaction.data.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Reference to [ScheduledRecurringExpenseDb.ownerId]. */
internal object OwnerIdProperty : MutablePropertyReference1Impl(
    ScheduledRecurringExpenseDb::class.java,
    "ownerId",
    "getOwnerId()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ScheduledRecurringExpenseDb).ownerId
    }

    /**
     * Null passes because the cast targets String?, while any non-string value throws
     * ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ScheduledRecurringExpenseDb).ownerId = value as String?
    }
}
