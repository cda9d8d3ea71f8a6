/*
 * Mutable reference to TransferTransactionOld.decimalDigitsCurrencyTo, an Int field read and
 * written through casts of the untyped receiver and value.
 */
package com.velreto.valdato.transaction.data.local.db.model.deprecated

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DecimalDigitsCurrencyToProperty : MutablePropertyReference1Impl(TransferTransactionOld::class.java, "decimalDigitsCurrencyTo",
    "getDecimalDigitsCurrencyTo()I", 0) {
  public override fun `get`(recv: Any?): Any? = (recv as TransferTransactionOld).decimalDigitsCurrencyTo

  /**
   * toInt narrows the Number, so a Long such as 4294967298 stores 2 instead of failing; null
   * throws.
   */
  public override fun set(recv: Any?, value: Any?) {
    (recv as TransferTransactionOld).decimalDigitsCurrencyTo = (value as Number).toInt()
  }
}
