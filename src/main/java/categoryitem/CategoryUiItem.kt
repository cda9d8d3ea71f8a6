/*
 * Shows one category as a CategoryRow, passing the modifier through; a click on the row calls
 * onSelect.
 */
package categoryitem

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.category.components.CategoryRow
import category.ui.CategoryUi

@Composable
fun CategoryUiItem(
    onSelect: () -> Unit,
    ui: CategoryUi,
    modifier: Modifier = Modifier
) {
    CategoryRow(
        modifier = modifier,
        onClick = onSelect,
        category = ui
    )
}
