package aggregate

import app.money.AmountInfo

// Sum of amounts already converted to one currency; null when there is nothing to add
fun List<AmountInfo>.totalOrNull(): AmountInfo? =
    reduceOrNull { total, amountInfo -> total.copy(amount = total.amount + amountInfo.amount) }
