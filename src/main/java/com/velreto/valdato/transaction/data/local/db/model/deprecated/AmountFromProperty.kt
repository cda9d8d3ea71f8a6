/*
 * Singleton mutable reference to TransferTransactionOld.amountFrom; get and set cast the untyped
 * receiver first, so any other receiver type throws ClassCastException.
 */
package com.velreto.valdato.transaction.data.local.db.model.deprecated

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object AmountFromProperty : MutablePropertyReference1Impl(TransferTransactionOld::class.java, "amountFrom", "getAmountFrom()J", 0) {
  public override fun `get`(recv: Any?): Any? = (recv as TransferTransactionOld).amountFrom

  /**
   * Accepts any Number and converts it with toLong, so 2.9 stores 2; a null value throws.
   */
  public override fun set(recv: Any?, value: Any?) {
    (recv as TransferTransactionOld).amountFrom = (value as Number).toLong()
  }
}
