/*
 * Property-reference object giving untyped get and set access to the scheduledRecurringExpenses
 * list of a Workspace, casting the receiver to Workspace on every call.
 */
package com.velreto.valdato.recurring_scheduled_transaction.data.model

import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Reference to [Workspace.scheduledRecurringExpenses], the link behind the parent workspace backlink. */
internal object WorkspaceScheduledRecurringExpensesProperty : MutablePropertyReference1Impl(
    Workspace::class.java,
    "scheduledRecurringExpenses",
    "getScheduledRecurringExpenses()Lio/realm/kotlin/types/RealmList;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Workspace).scheduledRecurringExpenses
    }

    /**
     * Only the RealmList class is checked at runtime; the element type is erased, hence the
     * suppressed unchecked-cast warning.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Workspace).scheduledRecurringExpenses =
            value as RealmList<ScheduledRecurringExpenseDb>
    }
}
