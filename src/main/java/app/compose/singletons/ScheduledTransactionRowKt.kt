/*
 * Draws one row for a scheduled recurring transaction: a category icon, the date and title, the
 * formatted amount, and an overflow menu with edit and delete actions. Edit calls the caller's
 * callback straight away. Delete only sets a local flag that opens a confirmation dialog, and the
 * delete callback runs only when that dialog is confirmed. A thin divider is painted along the
 * bottom of each row, starting past the icon column.
 */
package app.compose.singletons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.AlertDialog
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.common.CurrencyFormat
import app.common.LocaleHelper
import app.common.DateFormatHelper
import app.common.rememberCurrencyFormatter
import app.theme.AppTypography
import app.theme.LocalIsBalanceVisible
import app.theme.iconSizes
import app.theme.spacing
import budget.scheduled.ScheduledRecurringTransaction
import budget.scheduled.ScheduledRecurringTransaction as Transaction
import valdato.component.BalanceText
import coil.compose.AsyncImage
import ui.dropdown.ValdaToDropdownMenuItem
import ui.dropdown.DropDownMenuWithIconButton

/**
 * Both callbacks receive the same transaction object passed in. The modifier is applied only to
 * the outer column, and the amount's visibility follows the LocalIsBalanceVisible composition
 * local unless the caller overrides it.
 */
@Composable
fun ScheduledTransactionRow(
    transaction: ScheduledRecurringTransaction,
    onDeleteScheduledTransaction: (Transaction) -> Unit,
    onEditScheduledTransaction: (Transaction) -> Unit,
    modifier: Modifier = Modifier,
    isBalanceVisible: Boolean = LocalIsBalanceVisible.current
) {
    // The colour is read here because MaterialTheme is only readable during composition, not
    // inside the drawBehind lambda, which runs in the draw phase.
    val dividerColor = MaterialTheme.colors.onSurface.copy(alpha = 0.08f)
    val currencyFormatter: CurrencyFormat = rememberCurrencyFormatter()

    val context = LocalContext.current
    // The app's locale, not the device default, drives the date formatting below.
    val locale = LocaleHelper.getAppLocale(context)

    // Controls the delete confirmation dialog
    var isMenuOpen by remember { mutableStateOf(false) }
    
    Column(
        modifier = modifier
            .fillMaxWidth()
            .drawBehind {
                // Bottom divider, indented past the category icon
                val lineStartPadding = 48.dp.toPx()
                // On a row 360dp wide, the line runs from 48dp to 360dp.
                val lineEndPadding = size.width
                // The stroke is centred on the bottom edge, so half of its 1dp width falls just
                // below the row's bounds.
                val y = size.height
                
                drawLine(
                    color = dividerColor,
                    start = Offset(lineStartPadding, y),
                    end = Offset(lineEndPadding, y),
                    strokeWidth = 1.dp.toPx(),
                    cap = StrokeCap.Round
                )
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only the first category's icon is shown. With no categories, a spacer of the same
            // size keeps the date, title and amount aligned with rows that do have an icon.
            if (transaction.categories.isNotEmpty()) {

                val category = transaction.categories.first()

                AsyncImage(
                    model = category.icon,
                    contentDescription = null,
                    modifier = Modifier.size(MaterialTheme.iconSizes.medium)
                )
            } else {
                Spacer(Modifier.size(MaterialTheme.iconSizes.medium))
            }

            Spacer(modifier = Modifier.width(MaterialTheme.spacing.small))

            // The weight gives this column all the width left over after the icon, the amount and
            // the menu button. A long title therefore wraps and ellipsizes instead of pushing the
            // amount off screen.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                val dateString = DateFormatHelper.formatDate(
                    transaction.date,
                    locale
                ).asString()

                // Medium content alpha dims the date relative to the title beneath it.
                CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
                    Text(
                        text = dateString,
                        style = MaterialTheme.typography.subtitle1
                    )
                }

                Text(
                    text = transaction.title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = AppTypography.getHeadingStyle(MaterialTheme.typography)
                )
            }

            Spacer(modifier = Modifier.width(MaterialTheme.spacing.small))

            // The amount is formatted even when isBalanceVisible is false; BalanceText decides
            // what is actually displayed in that case.
            BalanceText(
                text = currencyFormatter.format(transaction.transactionAmount),
                isVisible = isBalanceVisible,
                style = AppTypography.getHeadingStyle(MaterialTheme.typography)
            )

            Spacer(modifier = Modifier.width(MaterialTheme.spacing.medium))

            DropDownMenuWithIconButton {
                // Editing has no confirmation step; the callback fires directly from the menu
                // item.
                ValdaToDropdownMenuItem(
                    onClick = { onEditScheduledTransaction(transaction) },
                    iconRes = R.drawable.ic_edit,
                    text = stringResource(R.string.action_edit_scheduled_transaction),
                    showDivider = true,
                )

                // This does not delete anything; flipping the flag opens the confirmation dialog
                // below.
                ValdaToDropdownMenuItem(
                    onClick = { isMenuOpen = !isMenuOpen },
                    iconRes = R.drawable.ic_delete,
                    text = stringResource(R.string.action_delete_scheduled_transaction),
                    showDivider = false,
                )
            }
        }

        // This spacer leaves room between the row content and the divider drawn at the bottom
        // edge.
        Spacer(modifier = Modifier.height(MaterialTheme.spacing.medium))
    }

    // The dialog sits outside the column, so it adds nothing to the row's layout.
    if (isMenuOpen) {
        // A tap outside the dialog, the back button, or Cancel only clears the flag. Confirm
        // clears the flag first and then asks the caller to delete the transaction.
        AlertDialog(
            onDismissRequest = { isMenuOpen = false },
            confirmButton = {
                TextButton(onClick = {
                    isMenuOpen = false
                    onDeleteScheduledTransaction(transaction)
                }) {
                    Text(text = stringResource(R.string.delete))
                }
            },
            dismissButton =    {
                TextButton(onClick = {isMenuOpen = false}) {
                    Text(text = stringResource(R.string.cancel))
                }
            },
            title = { Text(text = stringResource(R.string.delete_scheduled_transaction_title)) },
            text = { Text(text = stringResource(R.string.delete_scheduled_transaction_message)) }
        )

    }
}
