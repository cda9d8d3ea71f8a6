/*
 * Draws the select-all row: a full-width row, at least the theme's row height, whose whole surface
 * toggles with checkbox semantics. Its checked value comes from state.allSelected. A toggle passes
 * the new value to state.selectAll and then calls onDone if one is given. The trailing checkbox
 * has no handler of its own, so clicks land on the row's toggleable and accessibility services see
 * a single checkbox.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.velreto.valdato.category.R
import valdato.component.ValdaToCheckBox
import app.theme.dimens

internal class CategoryRowContent(
    private val modifier: Modifier,
    private val state: CategoryGroupsState,
    private val onDone: (() -> Unit)?
) : @Composable () -> Unit {
    @Composable
    private fun renderContent() {
        // Select-all row
        Row(
            modifier = modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = MaterialTheme.dimens.rowMinHeight)
                .toggleable(
                    value = state.allSelected,
                    role = Role.Checkbox,
                    onValueChange = { selectAll ->
                        state.selectAll(selectAll)
                        onDone?.invoke()
                    }
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This fixed 48dp leading inset matches the one in CheckboxRowContent.
            Spacer(modifier = Modifier.width(48.dp))
            Text(text = stringResource(id = R.string.select_deselect_all)
            )
            // This spacer takes the leftover width, which pushes the checkbox to the right edge.
            Spacer(modifier = Modifier.weight(1f))
            ValdaToCheckBox(onCheckedChange = null, checked = state.allSelected)
        }
    }

    @Composable
    override fun invoke() {
        renderContent()
    }
}
