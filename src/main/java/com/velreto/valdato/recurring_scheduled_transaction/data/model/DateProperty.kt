/*
 * Property-reference object giving untyped get and set access to the nullable Long date of a
 * ScheduledRecurringExpenseDb.
 */
package com.velreto.valdato.recurring_scheduled_transaction.data.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Reference to [ScheduledRecurringExpenseDb.date]. */
internal object DateProperty : MutablePropertyReference1Impl(
    ScheduledRecurringExpenseDb::class.java,
    "date",
    "getDate()Ljava/lang/Long;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ScheduledRecurringExpenseDb).date
    }

    /**
     * A null value clears the date; a non-Long value throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ScheduledRecurringExpenseDb).date = value as Long?
    }
}
