/*
 * Collects the four ScheduledTransactionRow label composables into one object, so each is used
 * through a single fixed field.
 */
package app.compose.singletons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ScheduledTransactionRowComposables {
    val lambda1: @Composable RowScope.() -> Unit = ScheduledTransactionPausedLabel

    val lambda2: @Composable RowScope.() -> Unit = ScheduledTransactionActiveLabel

    /**
     * Fields three and four take no RowScope receiver.
     */
    val lambda3: @Composable () -> Unit = ScheduledTransactionAccountBrokenLabel

    val lambda4: @Composable () -> Unit = ScheduledTransactionEndNeverLabel
}
