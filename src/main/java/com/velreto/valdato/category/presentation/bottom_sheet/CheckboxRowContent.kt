/*
 * Generic checkable row: caller-supplied label content sits between a 48dp leading inset and a
 * trailing checkbox, in the same layout as the select-all row. The checked value comes from
 * outside and is never stored here. A tap anywhere on the row passes the inverted value to
 * onChecked, so with checked = false the callback gets true. When onChecked is null a tap changes
 * nothing, since only the caller can update checked.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import valdato.component.ValdaToCheckBox
import app.theme.dimens

internal class CheckboxRowContent(
    private val modifier: Modifier,
    private val checked: Boolean,
    private val onChecked: ((Boolean) -> Unit)?,
    private val content: @Composable RowScope.() -> Unit
) : @Composable () -> Unit {
    @Composable
    private fun renderContent() {
        // Row with label content + checkbox
        Row(
            modifier = modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = MaterialTheme.dimens.rowMinHeight)
                .toggleable(
                    value = checked,
                    role = Role.Checkbox,
                    onValueChange = { onChecked?.invoke(it) }
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(48.dp))
            content()
            Spacer(modifier = Modifier.weight(1f))
            // Setting onCheckedChange to null makes the checkbox display-only, so the row's
            // toggleable stays the single click target.
            ValdaToCheckBox(onCheckedChange = null, checked = checked)
        }
    }

    @Composable
    override fun invoke() {
        renderContent()
    }
}
