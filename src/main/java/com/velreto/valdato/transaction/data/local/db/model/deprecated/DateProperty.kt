/*
 * Mutable reference to the Long date field of TransferTransactionOld, reached through accessors
 * that cast the untyped receiver.
 */
package com.velreto.valdato.transaction.data.local.db.model.deprecated

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DateProperty : MutablePropertyReference1Impl(TransferTransactionOld::class.java, "date", "getDate()J", 0) {
  public override fun `get`(recv: Any?): Any? = (recv as TransferTransactionOld).date

  /**
   * Any Number is accepted and converted with toLong, so an Int 5 stores 5L; null throws.
   */
  public override fun set(recv: Any?, value: Any?) {
    (recv as TransferTransactionOld).date = (value as Number).toLong()
  }
}
