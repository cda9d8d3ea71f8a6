/*
 * Exposes TransferTransactionOld's note as a mutable property reference whose get and set cast the
 * untyped receiver.
 */
package com.velreto.valdato.transaction.data.local.db.model.deprecated

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object NoteProperty : MutablePropertyReference1Impl(TransferTransactionOld::class.java, "note", "getNote()Ljava/lang/String;", 0) {
  public override fun `get`(recv: Any?): Any? = (recv as TransferTransactionOld).note

  /**
   * Null is accepted because the value is cast to String?.
   */
  public override fun set(recv: Any?, value: Any?) {
    (recv as TransferTransactionOld).note = value as String?
  }
}
