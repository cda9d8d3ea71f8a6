/*
 * Wraps four wallet-info text composables as shared composable lambda instances, so callers reuse
 * one object each rather than building a lambda per composition.
 */
package mb

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletons {
    /**
     * The two RowScope lambdas fit button content slots; the two without parameters fit plain text
     * slots.
     */
    val lambda1: Function3<RowScope, Composer, Int, Any?> =
        composableLambdaInstance(-1544267198, false, WalletInfoOkayButtonLambda)
    val lambda2: Function3<RowScope, Composer, Int, Any?> =
        composableLambdaInstance(1025857860, false, WalletInfoTurnOffButtonLambda)
    val lambda3: Function2<Composer, Int, Any?> =
        composableLambdaInstance(-1821867064, false, WalletInfoBenchmarkTextLambda)
    val lambda4: Function2<Composer, Int, Any?> =
        composableLambdaInstance(-536804535, false, WalletInfoBenchmarkSubtitleLambda)
}
