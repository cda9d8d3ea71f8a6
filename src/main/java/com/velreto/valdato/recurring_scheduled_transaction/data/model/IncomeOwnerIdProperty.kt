/*
 * Exposes ownerId of ScheduledRecurringIncomeDb as a singleton mutable property reference whose
 * get and set cast the untyped receiver first.
 */
package com.velreto.valdato.recurring_scheduled_transaction.data.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Mutable property reference to [ScheduledRecurringIncomeDb.ownerId]. */
internal object IncomeOwnerIdProperty : MutablePropertyReference1Impl(
      ScheduledRecurringIncomeDb::class.java,
      "ownerId",
      "getOwnerId()Ljava/lang/String;",
      0,
    ) {
  public override fun `get`(receiver: Any?): Any? = (receiver as ScheduledRecurringIncomeDb).ownerId

  /**
   * Null is accepted because the cast is to String?, but any non-string value throws.
   */
  public override fun `set`(receiver: Any?, `value`: Any?): Unit {
    (receiver as ScheduledRecurringIncomeDb).ownerId = value as String?
  }
}
