/*
 * Calculator tokens; a Number token carries one BigDecimal value.
 */
package calculator

import java.math.BigDecimal

sealed class Token

data class Number(val value: BigDecimal) : Token()
