package com.velreto.valdato.recurring_scheduled_transaction.data.model

import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Mutable property reference to [ScheduledRecurringIncomeDb.categories]. */
internal object IncomeCategoriesProperty : MutablePropertyReference1Impl(
      ScheduledRecurringIncomeDb::class.java,
      "categories",
      "getCategories()Lio/realm/kotlin/types/RealmList;",
      0,
    ) {
  public override fun `get`(receiver: Any?): Any? = (receiver as ScheduledRecurringIncomeDb).categories

  public override fun `set`(receiver: Any?, `value`: Any?): Unit {
    (receiver as ScheduledRecurringIncomeDb).categories = (value as RealmList<*>).withElementType()
  }
}

// The element type is erased at runtime; only the list type is checked.
@Suppress("UNCHECKED_CAST")
private fun <T> RealmList<*>.withElementType(): RealmList<T> = this as RealmList<T>
