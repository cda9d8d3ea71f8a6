/*
 * KMutableProperty1 for ScheduledRecurringIncomeDb.transactionAmount, a nullable
 * TransactionAmountInfoDb. get reads the field and set writes it. Both cast the receiver to
 * ScheduledRecurringIncomeDb, which throws ClassCastException for any other object.
 */
package com.velreto.valdato.recurring_scheduled_transaction.data.model

import com.velreto.valdato.transaction.data.local.db.model.amount_info.TransactionAmountInfoDb
import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Mutable property reference to [ScheduledRecurringIncomeDb.transactionAmount]. */
internal object IncomeTransactionAmountProperty : MutablePropertyReference1Impl(
      ScheduledRecurringIncomeDb::class.java,
      "transactionAmount",
      "getTransactionAmount()Lcom/velreto/valdato/transaction/data/local/db/model/amount_info/TransactionAmountInfoDb;",
      0,
    ) {
  public override fun `get`(receiver: Any?): Any? = (receiver as ScheduledRecurringIncomeDb).transactionAmount

  /**
   * Null passes the cast and clears the amount; a value of any other type throws.
   */
  public override fun `set`(receiver: Any?, `value`: Any?): Unit {
    (receiver as ScheduledRecurringIncomeDb).transactionAmount = value as TransactionAmountInfoDb?
  }
}
