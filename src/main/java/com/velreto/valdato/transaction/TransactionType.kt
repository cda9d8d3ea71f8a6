/*
 * Names the three transaction kinds the app distinguishes.
 */
package com.velreto.valdato.transaction

enum class TransactionType {
    Expense,
    Income,
    Transfer
}
