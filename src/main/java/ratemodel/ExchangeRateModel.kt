/*
 * Pairs a base currency with a map from currency to its BigDecimal rate.
 */
package ratemodel

import java.math.BigDecimal

data class ExchangeRateModel(
    val base: String,
    val rates: Map<String, BigDecimal>
)
