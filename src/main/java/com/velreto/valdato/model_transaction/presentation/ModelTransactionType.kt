/*
 * Maps a ModelError instance to Expense or Income by its runtime subtype.
 */
package com.velreto.valdato.model_transaction.presentation

import app.model.ModelError
import app.model.ModelExpense
import app.model.ModelIncome

enum class ModelTransactionType {
    Expense, Income;

    companion object {
        /**
         * Any ModelError that is neither ModelExpense nor ModelIncome throws
         * IllegalArgumentException naming both accepted classes.
         */
        fun fromModel(model: ModelError): ModelTransactionType = when (model) {
            is ModelExpense -> Expense
            is ModelIncome -> Income
            else -> throw IllegalArgumentException(
                "Unexpected class: model must be ${ModelExpense::class.qualifiedName} or ${ModelIncome::class.qualifiedName}"
            )
        }
    }
}
