/*
 * Renders a recurrence picker: a titled column with one checkable row per BudgetRecurrence entry,
 * where the row whose entry equals the passed recurrence shows as checked. Rows hold no state of
 * their own, so the check moves only when the caller stores the entry reported through
 * onCheckedChange and passes it back as recurrence. A tap on an unchecked row reports that entry,
 * while a tap on the checked row reports nothing, so this sheet cannot clear a selection.
 */
package budget.recurrence.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import application.R
import com.velreto.valdato.budget.presentation.screen.add.components.BudgetRecurrence
import valdato.component.TitleWithDivider
import valdato.component.ValdaToCheckBox as checkBox
import app.theme.bodyLarge
import app.theme.spacing

@Composable
fun BudgetRecurrenceBottomSheet(
    modifier: Modifier = Modifier,
    onCheckedChange: (BudgetRecurrence) -> Unit,
    recurrence: BudgetRecurrence?,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                MaterialTheme.spacing.medium
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TitleWithDivider(
            spacing = MaterialTheme.spacing.medium,
        ) {
            Text(
                text = stringResource(R.string.recurrence),
                modifier = Modifier.weight(1f)
            )
        }
        // Rows follow the enum's declaration order; with recurrence null no entry matches, so
        // every row renders unchecked.
        BudgetRecurrence.entries.forEach { entry ->
            RecurrenceRowCheckable(
                checked = entry == recurrence,
                recurrence = entry,
                onCheckedChange = { checked ->
                    // Only a newly checked row reports a selection
                    if (checked) {
                        onCheckedChange(entry)
                    } else Unit
                }
            )
        }
    }
}

@Composable
private fun RecurrenceRowCheckable(
    modifier: Modifier = Modifier,
    onCheckedChange: (Boolean) -> Unit,
    checked: Boolean,
    recurrence: BudgetRecurrence,
) {
    // The whole row is the toggleable target with checkbox semantics, so a tap anywhere inverts
    // checked and passes the new Boolean to onCheckedChange, and the minimum interactive size
    // keeps short rows tappable.
    Row(
        modifier = modifier.fillMaxWidth()
            .padding(
                vertical = MaterialTheme.spacing.small
            )
            .minimumInteractiveComponentSize()
            .toggleable(
                value = checked,
                role = Role.Checkbox,
                onValueChange = onCheckedChange
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = recurrence.readable.asString(),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge
        )
        // A null onCheckedChange makes the box display-only, so taps reach the row's toggleable
        // and are not handled twice.
        checkBox(
            checked = checked,
            onCheckedChange = null,
        )
    }
}
