/*
 * Property-reference object that reads and writes the categories list of a
 * ScheduledRecurringExpenseDb through untyped get and set calls, casting the receiver first.
 */
package com.velreto.valdato.recurring_scheduled_transaction.data.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Reference to [ScheduledRecurringExpenseDb.categories]. */
internal object CategoriesProperty : MutablePropertyReference1Impl(
    ScheduledRecurringExpenseDb::class.java,
    "categories",
    "getCategories()Lio/realm/kotlin/types/RealmList;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ScheduledRecurringExpenseDb).categories
    }

    /**
     * A receiver of another class throws ClassCastException; the list's element type is not
     * checked here.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ScheduledRecurringExpenseDb).categories = uncheckedCast(value)
    }
}

// Casts to the declared type of the target property.
@Suppress("UNCHECKED_CAST")
private fun <T> uncheckedCast(value: Any?): T = value as T
