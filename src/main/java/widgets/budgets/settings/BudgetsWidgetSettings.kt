/*
 * Shows a full-screen dialog listing budgets so the user can pick one for a widget, or go add one
 * when there are none. BudgetsWidgetSettings builds the dialog and hands each budget to the
 * private BudgetRow, which draws an icon, title, formatted amount and recurrence, and reports taps
 * through the caller's onClickBudget. A budget whose id is in existentBudgetWidget gets a faded
 * row that ignores taps. Dismissing, adding and picking all go to caller callbacks; the only state
 * held here is the remembered scroll position and each row's formatted amount.
 */
package widgets.budgets.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velreto.valdato.R
import coil.compose.AsyncImage
import valdato.component.ValdaToOutlinedButton
import valdato.component.DialogFullScreen
import valdato.component.EmptyItemAdd
import valdato.component.TitleWithDivider
import app.common.rememberCurrencyFormatter
import app.budgetmodel.Budget
import app.theme.captionStyle
import app.theme.iconSizes
import app.theme.sizing

/**
 * Draws one tappable budget line and passes the whole Budget to onBudgetClick; the caller's
 * modifier goes to the inner text Column, not the outer Row.
 */
@Composable
private fun BudgetRow(
    modifier: Modifier = Modifier,
    budget: Budget,
    onBudgetClick: (Budget) -> Unit,
    enabled: Boolean,
) {

    val currencyFormatter = rememberCurrencyFormatter()

    // Alpha and clickable both follow enabled, so a disabled row looks faded and also ignores
    // taps, while onClickLabel gives screen readers an action name.
    Row(
        modifier = Modifier.fillMaxWidth()
            .alpha(if (enabled) 1f else ContentAlpha.disabled)
            .clickable(
                enabled = enabled,
                onClickLabel = stringResource(R.string.content_description_budget_row),
                onClick = { onBudgetClick(budget) }
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        AsyncImage(
            model = R.drawable.ic_budget,
            contentDescription = null,
            modifier = Modifier.size(MaterialTheme.iconSizes.default)
        )
        Spacer(Modifier.width(MaterialTheme.sizing.default))
        // The modifier parameter is applied here, so padding or sizing from the caller affects
        // only the text block beside the icon.
        Column(
            modifier = modifier.fillMaxWidth()
                .padding(MaterialTheme.sizing.default)
        ) {
            Row(modifier = Modifier.fillMaxWidth()) {
                // weight(1f) lets the title take all width the amount leaves free, pushing the
                // amount to the right edge, and the end padding keeps a gap between them.
                Text(
                    text = budget.title,
                    modifier = Modifier.weight(1f).padding(end = MaterialTheme.sizing.doubleX),
                    style = MaterialTheme.typography.captionStyle
                )
                // Keyed on budget, so the amount is formatted again only when a different or
                // changed Budget reaches this row, not on every recomposition.
                val formattedAmount = remember(budget) {
                    currencyFormatter.format(budget.amount, budget.currency)
                }
                Text(
                    text = formattedAmount,
                    modifier = Modifier,
                    style = MaterialTheme.typography.captionStyle
                )
            }
            Text(
                text = budget.recurrence.readable.asString(),
                style = MaterialTheme.typography.caption
            )
        }

    }
}

/**
 * isVisible drives DialogFullScreen, and tapping outside the dialog calls onClickDismiss.
 */
@Composable
fun BudgetsWidgetSettings(
    modifier: Modifier = Modifier,
    onClickDismiss: () -> Unit,
    onClickBudget: (Budget) -> Unit,
    goToAdd: () -> Unit,
    isVisible: Boolean,
    budgets: List<Budget>,
    existentBudgetWidget:  List<String>
) {
    DialogFullScreen(visible = isVisible, onClickOutside = onClickDismiss) {
        Column(
            modifier = modifier.fillMaxWidth().padding(MaterialTheme.sizing.doubleX),
            verticalArrangement = Arrangement.spacedBy(MaterialTheme.sizing.doubleX)
        ) {
            TitleWithDivider(spacing = MaterialTheme.sizing.doubleX) {
                Text(
                    text = stringResource(R.string.your_budgets),
                    modifier = Modifier.padding(end = MaterialTheme.sizing.default)
                )
                Spacer(modifier = Modifier.weight(1f))
                // Tapping the add icon calls goToAdd, the same action as the empty-state button.
                Icon(
                    painter = painterResource(R.drawable.ic_add),
                    contentDescription = stringResource(R.string.no_budgets_hint),
                    modifier = Modifier.clickable { goToAdd() }
                )
            }


            // The list Column takes weight(1f) and scrolls, so a long list fills only the height
            // left by the title and Cancel button, and the button stays on screen.
            if (budgets.isNotEmpty()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(MaterialTheme.sizing.doubleX)
                ) {
                    // Each row checks its id against the whole existentBudgetWidget list; for
                    // example with ["a"] and budgets a and b, row a is disabled and row b can be
                    // picked.
                    budgets.forEach { budget ->
                        BudgetRow(
                            budget = budget,
                            onBudgetClick = onClickBudget,
                            // a budget that already has a widget can't be picked again
                            enabled = !existentBudgetWidget.contains(budget.id)
                        )
                    }
                    // Adds a small gap below the last row inside the scrolling area, on top of the
                    // spacedBy gap.
                    Spacer(modifier = Modifier.height(MaterialTheme.sizing.half))
                }
            } else {
                // Shown only when budgets is empty, with a minimum height of 300dp so the empty
                // state does not collapse.
                EmptyItemAdd(
                    onClick = goToAdd, buttonText = stringResource(R.string.no_budgets_hint),
                    modifier = Modifier.fillMaxWidth().defaultMinSize(minHeight = 300.dp)
                        .padding(MaterialTheme.sizing.doubleX)
                )
            }

            // Cancel sits at the right edge and dismisses the same way as tapping outside.
            ValdaToOutlinedButton(
                onClick = onClickDismiss,
                modifier = Modifier.align(Alignment.End),
            ) {
                Text(stringResource(R.string.cancel))
            }
        }
    }
}
