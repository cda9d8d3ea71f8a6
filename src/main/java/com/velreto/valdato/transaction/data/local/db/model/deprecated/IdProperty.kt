/*
 * Mutable reference to the RealmUUID id of TransferTransactionOld, giving untyped get and set
 * access to it.
 */
package com.velreto.valdato.transaction.data.local.db.model.deprecated

import io.realm.kotlin.types.RealmUUID

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object IdProperty : MutablePropertyReference1Impl(TransferTransactionOld::class.java, "id", "getId()Lio/realm/kotlin/types/RealmUUID;", 0) {
  public override fun `get`(recv: Any?): Any? = (recv as TransferTransactionOld).id

  /**
   * The cast admits only a non-null RealmUUID; a null or any other value throws.
   */
  public override fun set(recv: Any?, value: Any?) {
    (recv as TransferTransactionOld).id = value as RealmUUID
  }
}
