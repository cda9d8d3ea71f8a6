package app.statistics

import app.transactions.Transaction
import app.transactions.amount.UserAmountHolder
import java.math.BigDecimal

/** The transaction's amount in the user's currency, unsigned (zero when it has none). */
internal fun Transaction.userAmountAbs(): BigDecimal = (this as? UserAmountHolder)?.userAmount?.amount?.abs() ?: BigDecimal.ZERO
