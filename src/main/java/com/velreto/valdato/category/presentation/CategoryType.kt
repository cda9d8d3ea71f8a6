/*
 * Four category kinds: expenses or income, each as a plain or a parent category.
 */
package com.velreto.valdato.category.presentation

enum class CategoryType {
    EXPENSES,
    INCOME,
    PARENT_EXPENSES,
    PARENT_INCOME
}
