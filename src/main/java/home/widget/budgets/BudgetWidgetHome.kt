/*
 * Shows one budget as a home-screen widget: a container with the budget icon and title, wrapping
 * the shared budget content. Tapping the widget passes the budget's id to onClickBudget, and
 * removal goes to onClickRemove.
 */
package home.widget.budgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.dimens
import app.theme.LocalShowAmounts
import budgets.components.BudgetsWidgetContent
import com.velreto.valdato.R
import dashboard.widget.WidgetUi
import home.presentation.widget.WidgetHomeContainer

/**
 * isLoggedIn defaults to the LocalShowAmounts composition local at the call site and is forwarded
 * as recurring.
 */
@Composable
internal fun BudgetWidgetHome(
    modifier: Modifier = Modifier,
    onClickRemove: () -> Unit,
    onClickBudget: (id: String) -> Unit,
    budgetWidget: WidgetUi.BudgetUiWidget,
    isLoggedIn: Boolean = LocalShowAmounts.current,
) = WidgetHomeContainer(
    modifier =
        modifier.clickable(onClick = { onClickBudget(budgetWidget.id) }),
    onClickRemove = onClickRemove,
    null,
    iconRes = R.drawable.ic_budget,
    widgetTitle = budgetWidget.budgetTitle.asString(),
    null,
    content = {
        BudgetsWidgetContent(
            modifier =
                Modifier
                    .padding(top = MaterialTheme.dimens.widgetTextVerticalPadding),
            budget = budgetWidget,
            recurring = isLoggedIn,
        )
    },
)
