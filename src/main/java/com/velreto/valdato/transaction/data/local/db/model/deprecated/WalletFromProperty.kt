/*
 * Mutable reference to TransferTransactionOld.walletFrom, a nullable Wallet, accessed through
 * accessors that cast the untyped receiver.
 */
package com.velreto.valdato.transaction.data.local.db.model.deprecated

import com.velreto.valdato.wallet.data.db.realm.model.Wallet

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WalletFromProperty : MutablePropertyReference1Impl(TransferTransactionOld::class.java, "walletFrom",
    "getWalletFrom()Lcom/velreto/valdato/wallet/data/db/realm/model/Wallet;", 0) {
  public override fun `get`(recv: Any?): Any? = (recv as TransferTransactionOld).walletFrom

  /**
   * Null passes the nullable cast and is stored; a value that is not a Wallet throws.
   */
  public override fun set(recv: Any?, value: Any?) {
    (recv as TransferTransactionOld).walletFrom = value as Wallet?
  }
}
