/*
 * Mutable reference to TransferTransactionOld.amountTo, with each accessor casting the untyped
 * receiver before reading or writing the Long field.
 */
package com.velreto.valdato.transaction.data.local.db.model.deprecated

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object AmountToProperty : MutablePropertyReference1Impl(TransferTransactionOld::class.java, "amountTo", "getAmountTo()J", 0) {
  public override fun `get`(recv: Any?): Any? = (recv as TransferTransactionOld).amountTo

  /**
   * Any Number converts through toLong, so an Int 7 stores 7L; a null value throws.
   */
  public override fun set(recv: Any?, value: Any?) {
    (recv as TransferTransactionOld).amountTo = (value as Number).toLong()
  }
}
