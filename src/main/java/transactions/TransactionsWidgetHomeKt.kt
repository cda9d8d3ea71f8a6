package transactions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.LocalShowAmounts
import app.theme.spacing
import home.presentation.widget.WidgetHomeContainer
import home.widget.transactions.TransactionsWidgetContent

@Composable
fun TransactionsWidgetHome(
    onClickRemove: () -> Unit,
    onClick: () -> Unit,
    dateWithTransactionUis: List<DateWithTransactionsUi>,
    modifier: Modifier = Modifier,
    showAmounts: Boolean = LocalShowAmounts.current,
) {
    WidgetHomeContainer(
        modifier = modifier.clickable(
            onClick = { onClick() },
        ),
        onRemove = onClickRemove,
        onExpand = null,
        icon = R.drawable.trending_up,
        title = stringResource(R.string.transactions_widget_title),
        subtitle = stringResource(R.string.transactions_widget_title),
        content = {
            TransactionsWidgetContent(
                modifier = Modifier
                    .heightIn(min = 0.dp, max = 150.dp)
                    .padding(
                        top = MaterialTheme.spacing.medium,
                    ),
                onClick = null,
                transactionListGrouped = dateWithTransactionUis,
                showAmounts = showAmounts,
            )
        },
    )
}
