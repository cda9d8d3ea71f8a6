/*
 * Mutable reference to the transfers list on Workspace rather than on TransferTransactionOld, so
 * both accessors cast their receiver to Workspace and any other receiver throws.
 */
package com.velreto.valdato.transaction.data.local.db.model.deprecated

import io.realm.kotlin.types.RealmList

import com.velreto.valdato.workspace.data.local.db.model.Workspace

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WorkspaceTransfersProperty : MutablePropertyReference1Impl(Workspace::class.java, "transfers", "getTransfers()Lio/realm/kotlin/types/RealmList;",
    0) {
  public override fun `get`(recv: Any?): Any? = (recv as Workspace).transfers

  /**
   * Only RealmList is checked at runtime; because generics are erased, a list whose elements are
   * not TransferTransactionOld is not caught here.
   */
  @Suppress("UNCHECKED_CAST")
  public override fun set(recv: Any?, value: Any?) {
    (recv as Workspace).transfers = value as RealmList<TransferTransactionOld>
  }
}
