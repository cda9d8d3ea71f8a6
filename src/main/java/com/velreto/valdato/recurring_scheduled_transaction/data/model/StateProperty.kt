/*
 * Lets callers read and write ScheduledRecurringExpenseDb.state through one shared property
 * reference object backed by plain casts.
 */
package com.velreto.valdato.recurring_scheduled_transaction.data.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Reference to [ScheduledRecurringExpenseDb.state]. */
internal object StateProperty : MutablePropertyReference1Impl(
    ScheduledRecurringExpenseDb::class.java,
    "state",
    "getState()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ScheduledRecurringExpenseDb).state
    }

    /**
     * Null passes the String? cast, so state can be cleared, while any other non-string value
     * throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ScheduledRecurringExpenseDb).state = value as String?
    }
}
