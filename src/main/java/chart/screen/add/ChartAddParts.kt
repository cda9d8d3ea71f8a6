/*
 * Building blocks for the add-chart screen: the state of its bottom sheet, an error message holder
 * and two selector rows. ChartContentSelector switches between one row showing the current choice
 * and a radio list of every ChartContent entry. The caller owns both the selection and the
 * expanded flag and gets changes back through callbacks. CategoriesSelectionRow shows an income or
 * expenses heading over a row that opens the categories sheet. Both selectors draw their tappable
 * rows with the private ChosenRow, and the list uses OptionRow.
 */
package chart.screen.add

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import app.theme.boldBody1
import app.theme.iconSizes
import app.theme.spacing
import com.velreto.valdato.R
import com.velreto.valdato.chart.ChartContent

/** What the add screen's bottom sheet shows. */
sealed interface ContentState {
    data object Loading : ContentState
    data object Content : ContentState
    data object Wallets : ContentState
}

/** A message for the add screen (e.g. no wallet chosen). */
data class ChartError(val message: app.common.UiText)

/** The chart content (wallet balance, expenses, income): the chosen one, or all of them to pick from when expanded. */
@Composable
fun ChartContentSelector(
    selectedContent: ChartContent,
    isExpanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    onContentSelected: (ChartContent) -> Unit,
) {
    if (isExpanded) {
        Column {
            // The list follows the order of the enum entries. Picking an option reports it first
            // and then asks the caller to collapse, so two callbacks fire in that order.
            ChartContent.entries.forEach { content ->
                OptionRow(
                    text = stringResource(content.stringResource),
                    selected = content == selectedContent,
                    onClick = {
                        onContentSelected(content)
                        onExpandedChange(false)
                    },
                )
            }
        }
    } else {
        // Collapsed, only the current choice shows, and tapping it asks the caller to expand.
        ChosenRow(text = stringResource(selectedContent.stringResource), onClick = { onExpandedChange(true) })
    }
}

/** The chosen categories (all, or how many): opens the categories sheet. */
@Composable
fun CategoriesSelectionRow(
    content: ChartContent,
    isAllSelected: Boolean,
    onClick: () -> Unit,
) {
    Column {
        // Any content other than Income, wallet balance included, gets the expenses heading.
        Text(
            text = stringResource(if (content == ChartContent.Income) R.string.income else R.string.expenses),
            style = MaterialTheme.typography.subtitle1,
        )
        // The row text only tells whether all categories are chosen; no count is shown here.
        ChosenRow(
            text = stringResource(if (isAllSelected) R.string.all_categories else R.string.choose_categories),
            onClick = onClick,
        )
    }
}

@Composable
private fun OptionRow(text: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .toggleable(value = selected, role = Role.RadioButton, onValueChange = { onClick() })
            .padding(start = MaterialTheme.spacing.extraLarge),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = text, modifier = Modifier.weight(1f), style = MaterialTheme.typography.body1)
        // With onClick null the button only draws the state, and taps go to the row's toggleable
        // instead of a second, smaller touch target.
        RadioButton(selected = selected, onClick = null)
    }
}

@Composable
private fun ChosenRow(text: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(start = MaterialTheme.spacing.extraLarge)
            .padding(vertical = MaterialTheme.spacing.medium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = text, modifier = Modifier.weight(1f), style = MaterialTheme.typography.boldBody1)
        // The chevron has no content description because the row text already names the action.
        Icon(
            painter = painterResource(R.drawable.ic_chevron_right),
            contentDescription = null,
            modifier = Modifier.size(MaterialTheme.iconSizes.medium),
        )
    }
}
