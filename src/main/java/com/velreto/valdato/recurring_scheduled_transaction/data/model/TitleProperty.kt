/*
 * Gives one reusable property reference for ScheduledRecurringExpenseDb.title whose get and set
 * cast the receiver directly.
 */
package com.velreto.valdato.recurring_scheduled_transaction.data.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Reference to [ScheduledRecurringExpenseDb.title]. */
internal object TitleProperty : MutablePropertyReference1Impl(
    ScheduledRecurringExpenseDb::class.java,
    "title",
    "getTitle()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ScheduledRecurringExpenseDb).title
    }

    /**
     * Null passes the String? cast; a receiver of any other class throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ScheduledRecurringExpenseDb).title = value as String?
    }
}
