/*
 * Mutable reference to TransferTransactionOld.decimalDigitsCurrencyFrom, an Int field read and
 * written through casts of the untyped receiver and value.
 */
package com.velreto.valdato.transaction.data.local.db.model.deprecated

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DecimalDigitsCurrencyFromProperty : MutablePropertyReference1Impl(TransferTransactionOld::class.java, "decimalDigitsCurrencyFrom",
    "getDecimalDigitsCurrencyFrom()I", 0) {
  public override fun `get`(recv: Any?): Any? = (recv as TransferTransactionOld).decimalDigitsCurrencyFrom

  /**
   * toInt narrows the Number, so a Long outside the Int range keeps only its low 32 bits instead
   * of failing; null throws.
   */
  public override fun set(recv: Any?, value: Any?) {
    (recv as TransferTransactionOld).decimalDigitsCurrencyFrom = (value as Number).toInt()
  }
}
