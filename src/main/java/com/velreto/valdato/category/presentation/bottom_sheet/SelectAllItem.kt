/*
 * Draws the "all categories" row, which acts as one checkbox across its full width. The row holds
 * no state: it shows the checked value it was built with. On a tap anywhere it calls
 * onCheckedChange with the opposite value, so the caller must rebuild it with the new value for
 * the check to change.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import com.velreto.valdato.R
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import valdato.component.ValdaToCheckBox
import app.theme.captionStyle
import app.theme.dimens

internal class SelectAllItem(
    private val checked: Boolean,
    private val onCheckedChange: (Boolean) -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        //select all composable
        val mod = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = MaterialTheme.dimens.itemMinHeight)
            .toggleable(
                value = checked,
                role = Role.Checkbox,
                onValueChange = onCheckedChange
            )
        Row(
            modifier = mod,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(Modifier.width(48.dp))

            Text(
                text = stringResource(R.string.all_categories),
                modifier = Modifier.weight(1.0f),
                style = MaterialTheme.typography.captionStyle
            )
            // Gets no handler of its own, so taps reach only the row's toggleable.
            ValdaToCheckBox(onCheckedChange = null, checked = checked)
        }
    }
}
