/*
 * Exposes the scheduledRecurringIncomes list of a RecurringIncomeTransactionDb as a mutable
 * property reference, so generic code can read or replace it with an untyped receiver. Writing
 * casts the value to a RealmList, then withElementType only relabels its element type.
 */
package com.velreto.valdato.recurring_scheduled_transaction.data.model

import com.velreto.valdato.recurring_transactions.data.db.model.RecurringIncomeTransactionDb
import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Mutable property reference to [RecurringIncomeTransactionDb.scheduledRecurringIncomes]. */
internal object RecurringIncomeScheduledIncomesProperty : MutablePropertyReference1Impl(
      RecurringIncomeTransactionDb::class.java,
      "scheduledRecurringIncomes",
      "getScheduledRecurringIncomes()Lio/realm/kotlin/types/RealmList;",
      0,
    ) {
  /**
   * A receiver of any other class fails here with ClassCastException.
   */
  public override fun `get`(receiver: Any?): Any? = (receiver as RecurringIncomeTransactionDb).scheduledRecurringIncomes

  /**
   * A value that is not a RealmList throws before assignment, and its elements are never checked.
   */
  public override fun `set`(receiver: Any?, `value`: Any?): Unit {
    (receiver as RecurringIncomeTransactionDb).scheduledRecurringIncomes = (value as RealmList<*>).withElementType()
  }
}

// The element type is erased at runtime; only the list type is checked.
@Suppress("UNCHECKED_CAST")
private fun <T> RealmList<*>.withElementType(): RealmList<T> = this as RealmList<T>
