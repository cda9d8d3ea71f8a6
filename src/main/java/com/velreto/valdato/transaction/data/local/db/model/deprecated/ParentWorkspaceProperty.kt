/*
 * Read-only reference to TransferTransactionOld.parentWorkspace, whose getter returns
 * RealmResults; with no set override, it supports only get, which casts the untyped receiver
 * first.
 */
package com.velreto.valdato.transaction.data.local.db.model.deprecated

import kotlin.jvm.internal.PropertyReference1Impl

internal object ParentWorkspaceProperty : PropertyReference1Impl(TransferTransactionOld::class.java, "parentWorkspace",
    "getParentWorkspace()Lio/realm/kotlin/query/RealmResults;", 0) {
  public override fun `get`(recv: Any?): Any? = (recv as TransferTransactionOld).parentWorkspace
}
