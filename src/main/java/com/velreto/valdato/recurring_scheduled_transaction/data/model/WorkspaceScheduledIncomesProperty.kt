/*
 * Exposes Workspace's scheduledRecurringIncomes as a mutable property reference, so generic code
 * can read or assign the list through get and set.
 */
package com.velreto.valdato.recurring_scheduled_transaction.data.model

import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Mutable property reference to [Workspace.scheduledRecurringIncomes]. */
internal object WorkspaceScheduledIncomesProperty : MutablePropertyReference1Impl(
      Workspace::class.java,
      "scheduledRecurringIncomes",
      "getScheduledRecurringIncomes()Lio/realm/kotlin/types/RealmList;",
      0,
    ) {
  /**
   * Any receiver that isn't a Workspace throws ClassCastException here.
   */
  public override fun `get`(receiver: Any?): Any? = (receiver as Workspace).scheduledRecurringIncomes

  /**
   * The value must be a RealmList, but its element type is not checked when it is assigned.
   */
  public override fun `set`(receiver: Any?, `value`: Any?): Unit {
    (receiver as Workspace).scheduledRecurringIncomes = (value as RealmList<*>).withElementType()
  }
}

// The element type is erased at runtime; only the list type is checked.
@Suppress("UNCHECKED_CAST")
private fun <T> RealmList<*>.withElementType(): RealmList<T> = this as RealmList<T>
