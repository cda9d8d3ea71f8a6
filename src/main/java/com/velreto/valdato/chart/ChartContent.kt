/*
 * Declares three chart content kinds, each holding an Android string resource ID.
 */
package com.velreto.valdato.chart

import com.velreto.valdato.R

enum class ChartContent(
    val stringResource: Int
) {
    WalletBalance(R.string.balance),
    Expenses(R.string.expenses),
    Income(R.string.income)
}
