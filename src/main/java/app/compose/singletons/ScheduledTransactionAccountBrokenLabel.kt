package app.compose.singletons

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R

/**
 * Texto de ScheduledTransactionRow.
 */
internal val ScheduledTransactionAccountBrokenLabel: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.recurring_account_broken_label)
    )
}
