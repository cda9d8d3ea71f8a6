package app.compose.singletons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.theme.LocalThemeColors

/**
 * Contenido de un TextButton de ScheduledTransactionRow.
 */
internal val ScheduledTransactionActiveLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.recurring_status_active_label),
        color = LocalThemeColors.current.primary
    )
}
