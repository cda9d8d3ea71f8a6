/*
 * Holds an amount converted at a rate, plus whether that rate is inverted.
 */
package com.velreto.valdato.transaction.presentation.screen.insert

import java.math.BigDecimal

data class ConvertedAmount(
    val convertedAmount: BigDecimal,
    val rate: BigDecimal,
    val isRateReversed: Boolean = false,
)
