/*
 * Converts between BigDecimal and a Long unscaled value: 1234 at scale 2 gives 12.34.
 */
package money.decimal

import java.math.BigDecimal

fun Long.fromUnscaled(scale: Int): BigDecimal = BigDecimal.valueOf(this, scale)
fun BigDecimal.toUnscaledLong(): Long = unscaledValue().toLong()
