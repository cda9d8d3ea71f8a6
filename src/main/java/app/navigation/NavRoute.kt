/*
 * Declares the model screens' route strings as a sealed set; the add-screen pattern holds
 * modelType and modelId placeholders that buildRoute fills in.
 */
package app.navigation

import com.velreto.valdato.model_transaction.presentation.ModelTransactionType

sealed class NavRoute(val route: String) {
    data object ModelRootRoute : NavRoute("model")
    data object ModelMainRoute : NavRoute("model_main_screen")
    data object ModelAddRoute :
        NavRoute("model_add_screen/?modelType={modelType}&modelId={modelId}") {

        fun buildRoute(modelTransactionType: ModelTransactionType, modelId: String?): String {
            // A null id omits the modelId parameter rather than sending an empty value.
            return if (modelId == null) {
                "model_add_screen/?modelType=${modelTransactionType.name}"
            } else {
                "model_add_screen/?modelType=${modelTransactionType.name}&modelId=${modelId}"
            }
        }
    }
}
