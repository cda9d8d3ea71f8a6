/*
 * KMutableProperty1 for ScheduledRecurringIncomeDb.id. Both get and set cast the receiver to
 * ScheduledRecurringIncomeDb. set casts the value to a non-null RealmUUID, so a null value throws.
 */
package com.velreto.valdato.recurring_scheduled_transaction.data.model

import io.realm.kotlin.types.RealmUUID
import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Mutable property reference to [ScheduledRecurringIncomeDb.id]. */
internal object IncomeIdProperty : MutablePropertyReference1Impl(
      ScheduledRecurringIncomeDb::class.java,
      "id",
      "getId()Lio/realm/kotlin/types/RealmUUID;",
      0,
    ) {
  public override fun `get`(receiver: Any?): Any? = (receiver as ScheduledRecurringIncomeDb).id

  public override fun `set`(receiver: Any?, `value`: Any?): Unit {
    (receiver as ScheduledRecurringIncomeDb).id = value as RealmUUID
  }
}
