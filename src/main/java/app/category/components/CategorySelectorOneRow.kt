/*
 * Shows the same category selection in a single clickable row with no prompt above it: a
 * no-category message, the single category's icon and name, or the first category's icon beside a
 * pluralized count, ending in a forward arrow. Its width comes only from the caller's modifier,
 * and taps go to onClick.
 */
package app.category.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import category.ui.CategoryUi
import app.theme.AppTypography
import app.theme.spacing
import coil.compose.AsyncImage

@Composable
fun CategorySelectorOneRow(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    selectedCategories: List<CategoryUi>
) {
    // Used only as the click label for accessibility services, since this row draws no visible
    // prompt.
    val select = stringResource(R.string.select_category)
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier.clickable(
            onClickLabel = select,
            onClick = { onClick() }
        )
    ) {
        // Size picks the branch as in the column version, but here a leading icon is shown
        // whenever at least one category is selected.
        if (selectedCategories.isEmpty()) {
            Text(
                stringResource(R.string.no_category),
                style = AppTypography.HeadingStyle(MaterialTheme.typography),
                modifier = Modifier.weight(1f),
            )
        } else if (selectedCategories.size == 1) {
            val category = selectedCategories.first()

            AsyncImage(
                model = category.categoryIconId,
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            Spacer(
                modifier = Modifier.width(
                    MaterialTheme.spacing.small
                )
            )
            Text(
                category.categoryName,
                style = AppTypography.HeadingStyle(MaterialTheme.typography),
                modifier = Modifier.weight(1f),
            )
        } else {
            // With several selections only the first list entry's icon appears, so it follows list
            // order; for 4 categories the first icon sits next to the count for 4.
            val category = selectedCategories.first()

            AsyncImage(
                model = category.categoryIconId,
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            Spacer(
                modifier = Modifier.width(
                    MaterialTheme.spacing.small
                )
            )
            // Size is both the quantity choosing the plural form and the number formatted into it.
            Text(
                pluralStringResource(
                    R.plurals.amount_categories_plural,
                    selectedCategories.size,
                    selectedCategories.size,
                ),
                style = AppTypography.HeadingStyle(MaterialTheme.typography),
                modifier = Modifier.weight(1f),
            )
        }
        // Placed after all branches, so the arrow shows whatever the list size.
        Icon(
            painter = painterResource(R.drawable.baseline_arrow_forward_ios_24),
            contentDescription = null,
        )
    }
}
