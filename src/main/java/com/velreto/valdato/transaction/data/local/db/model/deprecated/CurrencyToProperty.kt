/*
 * Mutable reference to TransferTransactionOld.currencyTo, giving untyped get and set access to its
 * String field.
 */
package com.velreto.valdato.transaction.data.local.db.model.deprecated

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object CurrencyToProperty : MutablePropertyReference1Impl(TransferTransactionOld::class.java, "currencyTo", "getCurrencyTo()Ljava/lang/String;",
    0) {
  public override fun `get`(recv: Any?): Any? = (recv as TransferTransactionOld).currencyTo

  /**
   * The value must be a non-null String, because a null or any other type makes this cast throw.
   */
  public override fun set(recv: Any?, value: Any?) {
    (recv as TransferTransactionOld).currencyTo = value as String
  }
}
