/*
 * Mutable reference to TransferTransactionOld.originalAmountTo, whose declared type is a nullable
 * OriginalAmount, accessed through accessors that cast the untyped receiver.
 */
package com.velreto.valdato.transaction.data.local.db.model.deprecated

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object OriginalAmountToProperty : MutablePropertyReference1Impl(TransferTransactionOld::class.java, "originalAmountTo",
    "getOriginalAmountTo()Lcom/velreto/valdato/transaction/data/local/db/model/deprecated/OriginalAmount;", 0) {
  public override fun `get`(recv: Any?): Any? = (recv as TransferTransactionOld).originalAmountTo

  /**
   * Null passes this nullable cast and is stored as is, while a value of any other type throws.
   */
  public override fun set(recv: Any?, value: Any?) {
    (recv as TransferTransactionOld).originalAmountTo = value as OriginalAmount?
  }
}
