/*
 * Gives untyped get and set access to the scheduledRecurringExpenses list held by a
 * RecurringExpenseTransactionDb, casting the receiver to that class on each call.
 */
package com.velreto.valdato.recurring_scheduled_transaction.data.model

import com.velreto.valdato.recurring_transactions.data.db.model.RecurringExpenseTransactionDb
import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Reference to [RecurringExpenseTransactionDb.scheduledRecurringExpenses], the link behind the parent recurring backlink. */
internal object RecurringExpenseScheduledProperty : MutablePropertyReference1Impl(
    RecurringExpenseTransactionDb::class.java,
    "scheduledRecurringExpenses",
    "getScheduledRecurringExpenses()Lio/realm/kotlin/types/RealmList;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as RecurringExpenseTransactionDb).scheduledRecurringExpenses
    }

    /**
     * The generic element type is erased at runtime, so only the RealmList class is checked; a
     * list holding other objects is accepted here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RecurringExpenseTransactionDb).scheduledRecurringExpenses =
            value as RealmList<ScheduledRecurringExpenseDb>
    }
}
