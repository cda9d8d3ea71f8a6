/*
 * Reads and writes the nullable Wallet property of a ModelIncomeDb through a property reference
 * object.
 */
package com.velreto.valdato.model_transaction.data.local.db.model

import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WalletAccessor : MutablePropertyReference1Impl(ModelIncomeDb::class.java, "wallet", "getWallet()Lcom/velreto/valdato/wallet/data/db/realm/model/Wallet;", 0) {
    public override fun get(`$this`: Any?): Any? = (`$this` as ModelIncomeDb).wallet

    /**
     * Null clears the wallet; any value that is not a Wallet throws ClassCastException.
     */
    public override fun set(`$this`: Any?, value: Any?) {
        (`$this` as ModelIncomeDb).wallet = value as Wallet?
    }
}
