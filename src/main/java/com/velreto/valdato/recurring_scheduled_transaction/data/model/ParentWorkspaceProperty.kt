/*
 * Read-only property-reference object returning the parentWorkspace query results of a
 * ScheduledRecurringExpenseDb; only get is overridden, so it offers no setter.
 */
package com.velreto.valdato.recurring_scheduled_transaction.data.model

import kotlin.jvm.internal.PropertyReference1Impl

/** Reference to [ScheduledRecurringExpenseDb.parentWorkspace]. */
internal object ParentWorkspaceProperty : PropertyReference1Impl(
    ScheduledRecurringExpenseDb::class.java,
    "parentWorkspace",
    "getParentWorkspace()Lio/realm/kotlin/query/RealmResults;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ScheduledRecurringExpenseDb).parentWorkspace
    }
}
