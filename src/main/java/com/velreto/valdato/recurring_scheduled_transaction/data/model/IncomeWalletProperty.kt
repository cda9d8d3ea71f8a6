/*
 * KMutableProperty1 for ScheduledRecurringIncomeDb.wallet, a nullable Wallet. Both get and set
 * cast the receiver to ScheduledRecurringIncomeDb. set also accepts null, which removes the wallet
 * link.
 */
package com.velreto.valdato.recurring_scheduled_transaction.data.model

import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Mutable property reference to [ScheduledRecurringIncomeDb.wallet]. */
internal object IncomeWalletProperty : MutablePropertyReference1Impl(
      ScheduledRecurringIncomeDb::class.java,
      "wallet",
      "getWallet()Lcom/velreto/valdato/wallet/data/db/realm/model/Wallet;",
      0,
    ) {
  public override fun `get`(receiver: Any?): Any? = (receiver as ScheduledRecurringIncomeDb).wallet

  public override fun `set`(receiver: Any?, `value`: Any?): Unit {
    (receiver as ScheduledRecurringIncomeDb).wallet = value as Wallet?
  }
}
