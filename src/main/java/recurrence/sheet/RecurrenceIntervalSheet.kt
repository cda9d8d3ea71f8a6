/*
 * Shows a scrollable sheet with a "Repeat Interval" title and one checkable row for each value in
 * the given range. A row is checked when its value equals the current interval. The public
 * composable reports a tapped row's value upward only when that row becomes checked. The private
 * row composable makes the whole row one toggleable target with checkbox semantics, and its
 * checkbox only displays state.
 */
package recurrence.sheet

import app.theme.AppTypography
import app.theme.spacing
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import valdato.component.ValdaToCheckBox
import valdato.component.TitleWithDivider
import com.velreto.valdato.recurring_transactions.presentation.TransactionRecurrenceChoices
import recurrence.text.recurrenceIntervalText

@Composable
fun TransactionRecurrenceIntervalBottomSheet(
    modifier: Modifier = Modifier,
    onCheckedChange: (Int) -> Unit,
    transactionRecurrenceChoices: TransactionRecurrenceChoices,
    interval: Int,
    intervals: IntRange,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(MaterialTheme.spacing.contentPadding),
        horizontalAlignment = Alignment.Start,
    ) {
        TitleWithDivider(
            modifier = Modifier.padding(horizontal = MaterialTheme.spacing.contentPadding),
        ) {
            Text(text = "Repeat Interval")
        }
            // Example: with intervals 1..3 and interval 2, three rows appear and only the second
            // is checked. Tapping the first row reports 1. Tapping the already checked second row
            // passes false to the filter, so nothing is reported and the selection cannot be
            // cleared.
            intervals.forEach { integer ->
                IntervalRowCheckable(
                    choices = transactionRecurrenceChoices,
                    checked = integer == interval,
                    // only a newly checked interval is reported
                    onCheckedChange = { if (it) onCheckedChange(integer) },
                    interval = integer,
                )
            }

    }
}

@Composable
private fun IntervalRowCheckable(
    modifier: Modifier = Modifier,
    onCheckedChange: (Boolean) -> Unit,
    checked: Boolean,
    choices: TransactionRecurrenceChoices,
    interval: Int) {

    // toggleable on the full-width Row makes the label and checkbox one touch target, announced
    // with the checkbox role.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = MaterialTheme.spacing.itemPadding)
            .minimumInteractiveComponentSize()
            .toggleable(
                value = checked,
                onValueChange = onCheckedChange,
                role = Role.Checkbox
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label all remaining width, which pushes the checkbox to the row's
        // end.
        Text(
            text = choices.recurrenceIntervalText(interval),
            style = AppTypography.getCaptionStyle(MaterialTheme.typography),
            modifier = Modifier.weight(1f),
            )
        // A null handler leaves the checkbox display-only, so taps reach the row's toggleable and
        // are not handled twice.
        ValdaToCheckBox(
            onCheckedChange = null,
            checked = checked,
            )
    }
}
