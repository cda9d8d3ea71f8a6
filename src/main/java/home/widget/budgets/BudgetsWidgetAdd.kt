/*
 * Shows the add-widget preview for budgets: an add container titled with the budget string,
 * wrapping the shared budget content filled from a dummy budget, with recurring always true.
 */
package home.widget.budgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import budgets.components.BudgetsWidgetContent
import com.velreto.valdato.R
import dashboard.widget.WidgetUi
import home.presentation.widget.addContainer

@Composable
internal fun BudgetsWidgetAdd(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    dummyBudget: WidgetUi.BudgetUiWidget,
) {
    addContainer(
        modifier = modifier,
        onClick = onClick,
        title = stringResource(R.string.budget),
        content = {
            BudgetsWidgetContent(
                budget = dummyBudget,
                recurring = true,
            )
        },
    )
}
