/*
 * Read-only property-reference object returning the parentRecurring query results of a
 * ScheduledRecurringExpenseDb; it extends the non-mutable base class, so no set override exists.
 */
package com.velreto.valdato.recurring_scheduled_transaction.data.model

import kotlin.jvm.internal.PropertyReference1Impl

/** Reference to [ScheduledRecurringExpenseDb.parentRecurring]. */
internal object ParentRecurringProperty : PropertyReference1Impl(
    ScheduledRecurringExpenseDb::class.java,
    "parentRecurring",
    "getParentRecurring()Lio/realm/kotlin/query/RealmResults;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ScheduledRecurringExpenseDb).parentRecurring
    }
}
