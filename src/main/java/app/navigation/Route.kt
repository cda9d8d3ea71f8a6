package app.navigation

import com.velreto.valdato.transaction.TransactionType

sealed class Route(val route: String) {
    /** The transaction insert screen filled from a model (TransactionInsertViewModel reads modelId and transactionType). */
    data object EditRoute : Route("transaction_insert?transactionType={transactionType}&modelId={modelId}") {
        fun create(modelId: String, type: TransactionType): String =
            "transaction_insert?transactionType=${type.name}&modelId=$modelId"
    }
}
