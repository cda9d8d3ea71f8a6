/*
 * Read-only KProperty1 for ScheduledRecurringIncomeDb.parentRecurring, a RealmResults. It offers
 * get only, which casts the receiver and returns the results.
 */
package com.velreto.valdato.recurring_scheduled_transaction.data.model

import kotlin.jvm.internal.PropertyReference1Impl

/** Read-only property reference to [ScheduledRecurringIncomeDb.parentRecurring]. */
internal object IncomeParentRecurringProperty : PropertyReference1Impl(
      ScheduledRecurringIncomeDb::class.java,
      "parentRecurring",
      "getParentRecurring()Lio/realm/kotlin/query/RealmResults;",
      0,
    ) {
  public override fun `get`(receiver: Any?): Any? = (receiver as ScheduledRecurringIncomeDb).parentRecurring
}
