/*
 * Draws one budget as a dashboard widget card, from top to bottom: a header with an optional icon,
 * the title and the recurrence label, then an amount row, a progress bar and a spent row. The
 * amount row depends on the sign of budgetAvailable. At zero or above it shows the available
 * amount in the positive colour. Below zero it shows a warning icon and the over-budget message,
 * with the absolute amount picked out in the negative colour. The recurring flag is passed as
 * isVisible to both BalanceText calls and is also the target state that swaps the over-budget
 * message for asterisks.
 */
package budgets.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velreto.valdato.R
import app.common.rememberCurrencyFormatter
import coil.compose.AsyncImage
import valdato.component.BalanceText
import dashboard.widget.WidgetUi.BudgetUiWidget
import java.math.BigDecimal
import app.theme.extendedColors
import app.theme.iconSizes
import app.theme.spacing
import app.theme.widgetAmount
import app.theme.widgetTitle

/**
 * All displayed values come from budget, and recurring is the only extra input; it sets amount
 * visibility in every branch.
 */
@Composable
internal fun BudgetsWidgetContent(
        modifier: Modifier = Modifier,
        budget: BudgetUiWidget,
        recurring: Boolean,
) {
    // One formatter is obtained here and reused for the available, over and spent amounts, each
    // formatted with the budget's own currency code.
    val currencyFormatter = rememberCurrencyFormatter()
    Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
    ) {
        Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
        ) {

            // When icon is null, both the image and its trailing spacer are skipped, so the title
            // starts at the row's left edge.
            budget.icon?.let { icon ->
                AsyncImage(
                        model = icon,
                        contentDescription = null,
                        modifier = Modifier.size(MaterialTheme.iconSizes.medium),
                )
                Spacer(modifier = Modifier.width(MaterialTheme.spacing.small))
            }
            Text(
                text = buildAnnotatedString {
                    append(budget.budgetTitle.asString())
                    append(" ")
                    // The recurrence label goes into the same Text as the title, inside a smaller,
                    // light, dimmed primaryVariant span, so one text node carries both styles.
                    withStyle(
                        SpanStyle(
                            color = MaterialTheme.colors.primaryVariant.copy(alpha = ContentAlpha.medium),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Light
                        )
                    ) {
                        append("(${budget.budgetRecurrence.readable.asString()})")
                    }
                },
                style = MaterialTheme.typography.widgetTitle
            )
        }
        Spacer(Modifier.height(24.dp))
        // Zero is not treated as over budget: a budgetAvailable of exactly 0 takes this branch and
        // shows the formatted zero as available.
        if (budget.budgetAvailable >= BigDecimal.ZERO) {
            Row(
                    modifier = Modifier.align(Alignment.End),
                    verticalAlignment = Alignment.Bottom,
            ) {
                // Medium content alpha dims the label so the amount next to it stands out.
                CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
                    Text(text = stringResource(R.string.available))
                }
                Spacer(Modifier.width(MaterialTheme.spacing.extraSmall))
                BalanceText(
                        text = currencyFormatter.format(budget.currencyCode, budget.budgetAvailable),
                        isVisible = recurring,
                        color = MaterialTheme.extendedColors.positive,
                        hiddenColor = MaterialTheme.extendedColors.positive,
                        style = MaterialTheme.typography.widgetAmount
                )
            }
        } else {
            // This branch is reached only when budgetAvailable is negative.
            Row(
                    modifier = Modifier.align(Alignment.End),
                    verticalAlignment = Alignment.CenterVertically,
            ) {
                AsyncImage(
                        model = R.drawable.ic_warning,
                        contentDescription = null,
                        modifier = Modifier.size(MaterialTheme.iconSizes.medium),
                )
                Spacer(Modifier.width(MaterialTheme.spacing.small))
                CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
                    // abs() drops the minus sign, so a balance of -25 is formatted as 25; the
                    // warning icon and the message wording convey that it is an overrun.
                    val overAmount = currencyFormatter.format(budget.currencyCode, budget.budgetAvailable.abs())
                    // Split the message around the amount so that the amount can be styled on its own
                    val parts = ArrayList<String>()
                    // The localized message is split on the formatted amount. For a message "X
                    // over" containing amount X, split gives ["", " over"], and the loop puts X
                    // back between neighbouring pieces, giving ["", X, " over"]. If the amount
                    // does not appear in the message, split returns it as one piece and nothing
                    // gets highlighted.
                    val iterator = stringResource(R.string.amount_over, overAmount).split(overAmount).iterator()
                    while (iterator.hasNext()) {
                        parts.add(iterator.next())
                        if (iterator.hasNext()) {
                            parts.add(overAmount)
                        }
                    }
                    val amountText = buildAnnotatedString {
                        for (part in parts) {
                            // Parts are matched by string equality, so any piece identical to the
                            // amount gets the negative colour at 16sp. Empty pieces add nothing.
                            if (part == overAmount) {
                                withStyle(
                                    SpanStyle(
                                        color = MaterialTheme.extendedColors.negative,
                                        fontSize = 16.sp
                                    )
                                ) {
                                    append(part)
                                }
                            } else {
                                append(part)
                            }
                        }
                    }
                    // The content animates whenever recurring changes; false replaces the styled
                    // message with a fixed run of six asterisks.
                    AnimatedContent(
                            targetState = recurring,
                            label = "AmountStringContent",
                    ) { showAvailableBudget ->
                        Text(
                                text = if (showAvailableBudget) {
                                    amountText
                                } else {
                                    buildAnnotatedString { append("******") }
                                },
                                style = MaterialTheme.typography.widgetAmount.copy(fontSize = 14.sp)
                        )
                    }
                }
            }
        }
        Spacer(Modifier.height(MaterialTheme.spacing.medium))
        // percentSpent is passed through unchanged; its range is not checked or clamped here.
        BudgetProgressIndicator(
                modifier = Modifier.fillMaxWidth(),
                progress = budget.percentSpent
        )
        Spacer(Modifier.height(MaterialTheme.spacing.medium))
        Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Bottom
        ) {
            CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
                Text(text = stringResource(R.string.spent))
            }
            Spacer(Modifier.width(MaterialTheme.spacing.extraSmall))
            // The spent total always uses the negative colour, whichever amount branch was shown
            // above.
            BalanceText(
                    text = currencyFormatter.format(budget.currencyCode, budget.totSpent),
                    isVisible = recurring,
                    color = MaterialTheme.extendedColors.negative,
                    hiddenColor = MaterialTheme.extendedColors.negative,
                    style = MaterialTheme.typography.widgetAmount
            )
        }
    }
}
