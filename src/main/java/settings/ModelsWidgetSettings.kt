/*
 * Shows a full-screen dialog where the user picks a subset of models. Each row shows an icon, a
 * title and a colored formatted amount, with a checkbox that mirrors the selection. The selection
 * lives in ModelsWidgetSettings and starts from selectedModelsStart; each ModelRow reports taps
 * back through a callback that toggles its model in that list. OK hands the current selection to
 * onPositiveButtonClick and Cancel calls onClickDismiss. When there are no models, a create button
 * navigates to ModelRootRoute instead.
 */
package settings

import com.velreto.valdato.R
import app.navigation.NavRoute
import app.theme.AppTypography
import app.theme.appColors
import app.theme.dimensions
import app.theme.iconSizes
import app.model.ModelExpense as Expense
import app.model.ModelError
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.common.rememberCurrencyFormatter
import valdato.component.ResourceImage
import valdato.component.ValdaToCheckBox
import valdato.component.CancelOkButtonsRow
import valdato.component.DialogFullScreen
import valdato.component.EmptyItemAdd
import valdato.component.TitleWithDivider

/**
 * Draws one selectable row whose whole width is the click target, labelled for accessibility with
 * cd_select_model, and reports the row's model to onClick.
 */
@Composable
private fun ModelRow(model: ModelError, selected: Boolean, onClick: (ModelError) -> Unit, modifier: Modifier = Modifier) {
    val currencyFormatter = rememberCurrencyFormatter()
    val selectedDescription = stringResource(R.string.cd_select_model)
    // Keyed on model and onClick, so a new click lambda is built only when either of them changes.
    val onClickAction = remember(model, onClick) {{ onModelClick(onClick, (model)) }}
    Row(modifier = Modifier.fillMaxWidth().clickable(
        onClickLabel = selectedDescription,
        onClick = onClickAction
    ).padding(vertical = MaterialTheme.dimensions.medium), verticalAlignment = Alignment.CenterVertically) {
        // Picks the icon in order: the model's own iconId, else the first category's icon, else
        // ic_model_default, which also covers a model with no iconId and no categories.
        ResourceImage(
            model.iconId ?: model.categories.firstOrNull()?.icon ?: R.drawable.ic_model_default,
            null,
            Modifier.size(MaterialTheme.iconSizes.regular)
        )
        Spacer(Modifier.width(MaterialTheme.dimensions.small))
        // The caller's modifier is applied to the text column, not to the whole row
        Column(modifier = modifier.weight(1f).padding(end = MaterialTheme.dimensions.medium)) {
            Text(
                modifier = Modifier.padding(end = MaterialTheme.dimensions.small),
                text = model.title,
                style = AppTypography.getCaptionStyle(MaterialTheme.typography)
            )
            // The formatted amount is cached and recomputed only when a different model is passed
            // in.
            val amountText = remember(model) { currencyFormatter.format(model.amountInfo) }
            Spacer(Modifier.height(MaterialTheme.dimensions.extraSmall))
            val incomeColor = MaterialTheme.appColors.income
            val expenseColor = MaterialTheme.appColors.expense
            // Expense instances get the expense color and every other model gets the income color.
            val amountColor = remember(model) { if (model is Expense) expenseColor else incomeColor }
            Text(
                modifier = Modifier,
                text = amountText,
                color = amountColor,
                style = MaterialTheme.typography.body1
            )
        }
        // The checkbox has no handler of its own, so it only mirrors selected, and toggling
        // happens through the row click.
        ValdaToCheckBox(onCheckedChange = null, checked = selected)
    }
}
/**
 * Passes the row's model to the caller's callback unchanged.
 */
private fun onModelClick(onClick: (ModelError) -> Unit, model: ModelError) {
    onClick(model)
}
@Composable
fun ModelsWidgetSettings(models: List<ModelError>, selectedModelsStart: List<ModelError>, onClickDismiss: () -> Unit, goToScreen: (NavRoute) -> Unit, onPositiveButtonClick: (List<ModelError>) -> Unit, visible: Boolean, modifier: Modifier = Modifier) {
    // Holds the working selection; because it is keyed on selectedModelsStart, passing a different
    // start list discards the edits and restarts from that list.
    var selectedModels by remember(selectedModelsStart) { mutableStateOf(selectedModelsStart) }
    DialogFullScreen(modifier, visible, onClickDismiss) {
        Column(modifier = Modifier.fillMaxWidth().padding(MaterialTheme.dimensions.small)) {
            TitleWithDivider(
                spacing = MaterialTheme.dimensions.small,
                title = { ModelsSettingsTitleWithDivider(goToScreen)(this) }
            )
            if (models.isNotEmpty()) {
                // The weight gives the scrolling list the leftover height, so the buttons row
                // below it keeps its place under the list.
                Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).weight(1f)) {
                    for (model in models) {
                        // Tells whether this row's model is in the current selection, recomputed
                        // when selectedModels or the model changes.
                        val checked by remember(selectedModels, model) {derivedStateOf {
                            model in selectedModels
                        }}
                        // Ignores its argument and toggles the loop's model: it removes the model
                        // if present, otherwise appends it. For example, with selection [A],
                        // tapping B gives [A, B], and tapping A then gives [B].
                        val onChange = { _: ModelError ->
                            selectedModels = if (model in selectedModels) selectedModels - model else selectedModels + model
                        }
                        ModelRow(model, checked, onChange)
                    }
                    Spacer(Modifier.height(MaterialTheme.dimensions.large))
                }
            } else {
                // The empty-state button navigates to ModelRootRoute and is labelled with
                // create_model.
                val onEmpty = remember (goToScreen){{ goToScreen(NavRoute.ModelRootRoute) }}
                EmptyItemAdd(
                    onClick = onEmpty,
                    buttonText = stringResource(R.string.create_model),
                    modifier = Modifier.fillMaxWidth().heightIn(max = 300.dp).padding(MaterialTheme.dimensions.small)
                )
            }
            // OK is enabled only while at least one model is selected.
            val isEnable by remember(selectedModels) {derivedStateOf { selectedModels.isNotEmpty() }}
            // Passes the current selection to the caller, in start-list order followed by models
            // toggled on since; this lambda does nothing else.
            val onConfirm = { onPositiveButtonClick(selectedModels) }
            CancelOkButtonsRow(
                onNegativeButtonClick = onClickDismiss,
                onPositiveButtonClick = onConfirm,
                negativeButtonText = stringResource(R.string.cancel),
                positiveButtonText = stringResource(R.string.ok),
                positiveButtonEnabled = isEnable
            )
        }
    }
}
