/*
 * KMutableProperty1 for ScheduledRecurringIncomeDb.title, a nullable String. Both get and set cast
 * the receiver, so a receiver of any other type throws. Null is an accepted title.
 */
package com.velreto.valdato.recurring_scheduled_transaction.data.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Mutable property reference to [ScheduledRecurringIncomeDb.title]. */
internal object IncomeTitleProperty : MutablePropertyReference1Impl(
      ScheduledRecurringIncomeDb::class.java,
      "title",
      "getTitle()Ljava/lang/String;",
      0,
    ) {
  public override fun `get`(receiver: Any?): Any? = (receiver as ScheduledRecurringIncomeDb).title

  public override fun `set`(receiver: Any?, `value`: Any?): Unit {
    (receiver as ScheduledRecurringIncomeDb).title = value as String?
  }
}
