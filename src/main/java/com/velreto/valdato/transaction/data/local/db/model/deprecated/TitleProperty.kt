/*
 * Exposes TransferTransactionOld's title as a mutable property reference whose get and set cast
 * the untyped receiver.
 */
package com.velreto.valdato.transaction.data.local.db.model.deprecated

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object TitleProperty : MutablePropertyReference1Impl(TransferTransactionOld::class.java, "title", "getTitle()Ljava/lang/String;", 0) {
  public override fun `get`(recv: Any?): Any? = (recv as TransferTransactionOld).title

  /**
   * Null is accepted through the String? cast, while a receiver of another class fails its cast.
   */
  public override fun set(recv: Any?, value: Any?) {
    (recv as TransferTransactionOld).title = value as String?
  }
}
