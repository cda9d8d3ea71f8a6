/*
 * KMutableProperty1 for ScheduledRecurringIncomeDb.date, a nullable Long. Both get and set cast
 * the receiver to ScheduledRecurringIncomeDb, so any other receiver throws ClassCastException.
 * Null is an accepted value.
 */
package com.velreto.valdato.recurring_scheduled_transaction.data.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Mutable property reference to [ScheduledRecurringIncomeDb.date]. */
internal object IncomeDateProperty : MutablePropertyReference1Impl(
      ScheduledRecurringIncomeDb::class.java,
      "date",
      "getDate()Ljava/lang/Long;",
      0,
    ) {
  public override fun `get`(receiver: Any?): Any? = (receiver as ScheduledRecurringIncomeDb).date

  public override fun `set`(receiver: Any?, `value`: Any?): Unit {
    (receiver as ScheduledRecurringIncomeDb).date = value as Long?
  }
}
