package budgets.components

import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.extendedColors
import java.math.BigDecimal

/** How much of a budget is spent: [progress] in percent, over 100 when it is overspent. */
@Composable
internal fun BudgetProgressIndicator(
    modifier: Modifier = Modifier,
    progress: BigDecimal,
) {
    LinearProgressIndicator(
        progress = (progress.toFloat() / 100f).coerceIn(0f, 1f),
        modifier = modifier,
        color = if (progress > BigDecimal(100)) MaterialTheme.extendedColors.negative else MaterialTheme.colors.primary,
    )
}
