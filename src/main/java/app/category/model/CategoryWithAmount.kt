/*
 * Pairs one Category with an AmountInfo; equality compares both fields.
 */
package app.category.model

import app.money.AmountInfo

data class CategoryWithAmount(
    val category: Category,
    val amount: AmountInfo
)
