/*
 * Shows the transactions widget on the home screen inside a container that can be removed but has
 * no edit action. The whole container is clickable, and balances are hidden whenever amounts are
 * not shown.
 */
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
import app.ui.transactions.DateWithTransactionsUi
import com.velreto.valdato.R
import home.presentation.widget.WidgetHomeContainer
import home.widget.transactions.TransactionsWidgetContent

/**
 * showAmounts defaults to the current LocalShowAmounts composition value, so callers can omit it.
 */
@Composable
fun TransactionsWidgetHome(
    onClickRemove: () -> Unit,
    onClick: () -> Unit,
    dateWithTransactionUis: List<DateWithTransactionsUi>,
    modifier: Modifier = Modifier,
    showAmounts: Boolean = LocalShowAmounts.current,
) {
    // The click is attached to the modifier given to the container. The inner content gets a null
    // onClick, a 150 dp height cap and top padding, and isBalanceHidden is the inverse of
    // showAmounts.
    WidgetHomeContainer(
        modifier = modifier.clickable(
            onClick = { onClick() },
        ),
        onClickRemove = onClickRemove,
        onClickEdit = null,
        iconRes = R.drawable.trending_up,
        widgetTitle = stringResource(R.string.transactions_widget_title),
        subtitle = null,
        content = {
            TransactionsWidgetContent(
                modifier = Modifier
                    .heightIn(min = 0.dp, max = 150.dp)
                    .padding(
                        top = MaterialTheme.spacing.medium,
                    ),
                onClick = null,
                dateWithTransactionUis = dateWithTransactionUis,
                isBalanceHidden = !showAmounts,
            )
        },
    )
}
