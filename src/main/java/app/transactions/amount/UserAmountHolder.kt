/*
 * Marks a type that exposes a userAmount as AmountInfo.
 */
package app.transactions.amount

import app.money.AmountInfo

interface UserAmountHolder {
    val userAmount: AmountInfo
}
