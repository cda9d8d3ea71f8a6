/*
 * Property-reference object giving untyped get and set access to the nullable
 * TransactionAmountInfoDb of a ScheduledRecurringExpenseDb; the signature string names the
 * getter's full JVM return type.
 */
package com.velreto.valdato.recurring_scheduled_transaction.data.model

import com.velreto.valdato.transaction.data.local.db.model.amount_info.TransactionAmountInfoDb
import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Reference to [ScheduledRecurringExpenseDb.transactionAmount]. */
internal object TransactionAmountProperty : MutablePropertyReference1Impl(
    ScheduledRecurringExpenseDb::class.java,
    "transactionAmount",
    "getTransactionAmount()Lcom/velreto/valdato/transaction/data/local/db/model/amount_info/TransactionAmountInfoDb;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ScheduledRecurringExpenseDb).transactionAmount
    }

    /**
     * Null clears the amount; a value that is not a TransactionAmountInfoDb, or a receiver of
     * another class, throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ScheduledRecurringExpenseDb).transactionAmount = value as TransactionAmountInfoDb?
    }
}
