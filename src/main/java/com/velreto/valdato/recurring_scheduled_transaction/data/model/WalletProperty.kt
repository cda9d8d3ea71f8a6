/*
 * Property-reference object giving untyped get and set access to the nullable Wallet of a
 * ScheduledRecurringExpenseDb.
 */
package com.velreto.valdato.recurring_scheduled_transaction.data.model

import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Reference to [ScheduledRecurringExpenseDb.wallet]. */
internal object WalletProperty : MutablePropertyReference1Impl(
    ScheduledRecurringExpenseDb::class.java,
    "wallet",
    "getWallet()Lcom/velreto/valdato/wallet/data/db/realm/model/Wallet;",
    0
) {
    /**
     * The receiver must be a ScheduledRecurringExpenseDb, otherwise the cast throws.
     */
    override fun get(receiver: Any?): Any? {
        return (receiver as ScheduledRecurringExpenseDb).wallet
    }

    /**
     * A null value clears the wallet; a non-Wallet value throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ScheduledRecurringExpenseDb).wallet = value as Wallet?
    }
}
