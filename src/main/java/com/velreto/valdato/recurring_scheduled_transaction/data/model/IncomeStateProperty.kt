/*
 * Exposes the nullable string state of ScheduledRecurringIncomeDb as a singleton mutable property
 * reference for reflective reads and writes.
 */
package com.velreto.valdato.recurring_scheduled_transaction.data.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Mutable property reference to [ScheduledRecurringIncomeDb.state]. */
internal object IncomeStateProperty : MutablePropertyReference1Impl(
      ScheduledRecurringIncomeDb::class.java,
      "state",
      "getState()Ljava/lang/String;",
      0,
    ) {
  public override fun `get`(receiver: Any?): Any? = (receiver as ScheduledRecurringIncomeDb).state

  /**
   * Null passes the String? cast and is stored as given; other types throw.
   */
  public override fun `set`(receiver: Any?, `value`: Any?): Unit {
    (receiver as ScheduledRecurringIncomeDb).state = value as String?
  }
}
