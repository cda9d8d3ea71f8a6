/*
 * Renders the transactions widget as a preview inside an add container. Tapping the container
 * fires onClick, while the inner content gets no click handler and always shows balances, since
 * isBalanceHidden is fixed to false.
 */
package transactions

import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.transactions.DateWithTransactionsUi
import com.velreto.valdato.R
import home.presentation.widget.addContainer
import home.widget.transactions.TransactionsWidgetContent

/**
 * Widget for adding the transactions widget
 */
@Composable
fun TransactionsWidgetAdd(modifier: Modifier = Modifier, onClick: () -> Unit, dateWithTransactionUis: List<DateWithTransactionsUi>) {
    // The 250 dp height cap keeps the preview bounded for a long transaction list. Passing a null
    // onClick to the content leaves all taps to the outer container.
    addContainer(
        title = stringResource(R.string.transactions_widget_title),
        onClick = onClick,
        modifier = modifier,
        content = {
            TransactionsWidgetContent(
                modifier = Modifier
                    .heightIn(min = 0.dp, max = 250.dp),
                onClick = null,
                dateWithTransactionUis = dateWithTransactionUis,
                isBalanceHidden = false,
            )
        },
    )
}
