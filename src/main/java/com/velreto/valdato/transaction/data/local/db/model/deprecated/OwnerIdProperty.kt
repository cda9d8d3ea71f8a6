/*
 * Exposes TransferTransactionOld's ownerId as a mutable property reference whose get and set cast
 * the untyped receiver.
 */
package com.velreto.valdato.transaction.data.local.db.model.deprecated

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * The third argument is the JVM getter signature: no parameters, returning String.
 */
internal object OwnerIdProperty : MutablePropertyReference1Impl(TransferTransactionOld::class.java, "ownerId", "getOwnerId()Ljava/lang/String;", 0) {
  public override fun `get`(recv: Any?): Any? = (recv as TransferTransactionOld).ownerId

  public override fun set(recv: Any?, value: Any?) {
    (recv as TransferTransactionOld).ownerId = value as String?
  }
}
