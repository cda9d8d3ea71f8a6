/*
 * Lists the three transaction kinds; the insert screen's tabs follow this order and use the
 * ordinals as indexes.
 */
package com.velreto.valdato.transaction.presentation.screen.insert

enum class TransactionsTypeTab {
    EXPENSES,
    INCOME,
    TRANSFER,
}
