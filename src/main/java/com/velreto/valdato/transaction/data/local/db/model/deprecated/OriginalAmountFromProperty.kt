/*
 * Mutable reference to TransferTransactionOld.originalAmountFrom, whose declared type is a
 * nullable OriginalAmount, accessed through accessors that cast the untyped receiver.
 */
package com.velreto.valdato.transaction.data.local.db.model.deprecated

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object OriginalAmountFromProperty : MutablePropertyReference1Impl(TransferTransactionOld::class.java, "originalAmountFrom",
    "getOriginalAmountFrom()Lcom/velreto/valdato/transaction/data/local/db/model/deprecated/OriginalAmount;", 0) {
  public override fun `get`(recv: Any?): Any? = (recv as TransferTransactionOld).originalAmountFrom

  /**
   * Unlike the currency and id references, null passes this nullable cast and is stored as is; a
   * value of another type throws.
   */
  public override fun set(recv: Any?, value: Any?) {
    (recv as TransferTransactionOld).originalAmountFrom = value as OriginalAmount?
  }
}
