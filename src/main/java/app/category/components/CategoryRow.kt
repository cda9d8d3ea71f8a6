/*
 * Renders a category as one full-width row: its icon loaded through Coil's AsyncImage, a small
 * gap, then its name. The two public overloads take a Category or a CategoryUi, pull out only the
 * icon id and the name, and hand them to the private overload, which builds the row. A null
 * onClick leaves the row not clickable.
 */
package app.category.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.category.model.Category
import app.theme.listItem
import app.theme.sizes
import app.theme.spacing
import category.ui.CategoryUi
import coil.compose.AsyncImage

@Composable
fun CategoryRow(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)?,
    category: Category
) {
    CategoryRow(
        modifier = modifier,
        onClick = onClick,
        icon = category.icon,
        name = category.name
    )
}

@Composable
fun CategoryRow(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)?,
    category: CategoryUi
) {
    CategoryRow(
        modifier = modifier,
        onClick = onClick,
        icon = category.categoryIconId,
        name = category.categoryName
    )
}

@Composable
private fun CategoryRow(
    modifier: Modifier,
    onClick: (() -> Unit)?,
    icon: Int,
    name: String
) {
    // Order matters here: clickable comes before padding, so the padded area also reacts to taps.
    // defaultMinSize keeps short rows at least spacing.large tall.
    val rowModifier = modifier
        .fillMaxWidth()
        .let { if (onClick != null) it.clickable(onClick = onClick) else it }
        .padding(vertical = MaterialTheme.spacing.small)
        .defaultMinSize(minHeight = MaterialTheme.spacing.large)
    Row(
        modifier = rowModifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Int icon is passed straight to AsyncImage as its model. The null contentDescription
        // makes screen readers skip the image and read only the name.
        AsyncImage(
            model = icon,
            contentDescription = null,
            modifier = Modifier.size(MaterialTheme.sizes.icon)
        )
        Spacer(Modifier.width(MaterialTheme.spacing.small))
        Text(
            text = name,
            style = MaterialTheme.typography.listItem
        )
    }
}
