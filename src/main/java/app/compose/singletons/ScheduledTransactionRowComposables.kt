package app.compose.singletons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ScheduledTransactionRowComposables {
    val lambda1: @Composable RowScope.() -> Unit = ScheduledTransactionRowLambda1

    val lambda2: @Composable RowScope.() -> Unit = ScheduledTransactionRowLambda2

    val lambda3: @Composable () -> Unit = ScheduledTransactionRowLambda3

    val lambda4: @Composable () -> Unit = ScheduledTransactionRowLambda4
}
