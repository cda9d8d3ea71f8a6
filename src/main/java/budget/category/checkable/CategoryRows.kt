/*
 * Draws a full-width selectable list row with a category's icon, its name and a checkbox at the
 * end. Two overloads build the same layout, one for Category and one for CategoryUi, differing
 * only in which fields supply the icon and the name. Neither row holds checked state: a tap sends
 * the category back through onCheckedChange, and the box changes only when the caller passes a new
 * checked value.
 */
package budget.category.checkable

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import app.category.model.Category
import app.theme.listItem
import app.theme.sizes
import app.theme.spacing
import valdato.component.ValdaToCheckBox
import category.ui.CategoryUi
import coil.compose.AsyncImage

/**
 * The caller must flip its own checked state in response to onCheckedChange, or the box will not
 * change.
 */
@Composable
fun CategoryRowCheckable(
    modifier: Modifier = Modifier,
    onCheckedChange: (Category) -> Unit,
    checked: Boolean,
    category: Category
) {
    // Padding comes before defaultMinSize, so the minimum height applies inside the padding and
    // the row is at least large plus two small spacings tall.
    val rowModifier = modifier
        .fillMaxWidth()
        .padding(vertical = MaterialTheme.spacing.small)
        .defaultMinSize(minHeight = MaterialTheme.spacing.large)
    Row(
        // Toggling the row reports the category, not the new checked state
        modifier = rowModifier.toggleable(
            value = checked,
            role = Role.Checkbox,
            onValueChange = { onCheckedChange(category) }
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description, so accessibility relies on the name text and the
        // row's Checkbox role.
        AsyncImage(
            model = category.icon,
            contentDescription = null,
            modifier = Modifier.size(MaterialTheme.sizes.icon)
        )
        Spacer(Modifier.width(MaterialTheme.spacing.small))
        Text(
            text = category.name,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.listItem
        )
        // With onCheckedChange null, the row's toggleable is the only tap handler wired up here.
        ValdaToCheckBox(onCheckedChange = null, checked = checked)
    }
}

/**
 * This overload matches the one above but reads categoryIconId and categoryName, so layout changes
 * must be made in both.
 */
@Composable
fun CategoryRowCheckable(
    modifier: Modifier = Modifier,
    onCheckedChange: (CategoryUi) -> Unit,
    checked: Boolean,
    category: CategoryUi
) {
    val rowModifier = modifier
        .fillMaxWidth()
        .padding(vertical = MaterialTheme.spacing.small)
        .defaultMinSize(minHeight = MaterialTheme.spacing.large)
    Row(
        // Toggling the row reports the category, not the new checked state
        modifier = rowModifier.toggleable(
            value = checked,
            role = Role.Checkbox,
            onValueChange = { onCheckedChange(category) }
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            model = category.categoryIconId,
            contentDescription = null,
            modifier = Modifier.size(MaterialTheme.sizes.icon)
        )
        Spacer(Modifier.width(MaterialTheme.spacing.small))
        Text(
            text = category.categoryName,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.listItem
        )
        ValdaToCheckBox(onCheckedChange = null, checked = checked)
    }
}
