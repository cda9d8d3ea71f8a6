/*
 * Singleton reference that gets and sets the wallet link of a ModelExpenseDb, casting the untyped
 * receiver on each call.
 */
package com.velreto.valdato.model_transaction.data.local.db.model

import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable reference to ModelExpenseDb.wallet.
internal object ModelExpenseDbWalletProperty : MutablePropertyReference1Impl(
    ModelExpenseDb::class.java,
    "wallet",
    "getWallet()Lcom/velreto/valdato/wallet/data/db/realm/model/Wallet;",
    0,
) {
    override fun get(receiver: Any?): Any? = (receiver as ModelExpenseDb).wallet
    /**
     * The cast targets Wallet?, so null is accepted and stored, while any non-Wallet value throws.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as ModelExpenseDb).wallet = value as Wallet? }
}
