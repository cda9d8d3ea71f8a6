/*
 * Shows a tappable, full-width summary of a category selection: a dimmed prompt above a row
 * holding a no-category message, the single category's icon and name, or a pluralized count, then
 * a forward arrow. It keeps no state and passes every tap on the column to onClick.
 */
package app.category.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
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
fun CategorySelector(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    categoriesUi: List<CategoryUi>
) {
    // The same localized prompt doubles as the accessibility click label for the whole column.
    val select = stringResource(R.string.select_category)
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                onClickLabel = select,
                onClick = { onClick() }
            ),
    ) {
        // Medium content alpha dims only this prompt, so it reads as secondary to the
        // heading-styled value below.
        CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
            Text(
                stringResource(R.string.select_category),
                style = AppTypography.SubtitleStyle(MaterialTheme.typography),
            )
        }
        Spacer(
            modifier = Modifier.height(
                MaterialTheme.spacing.medium
            )
        )
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .fillMaxWidth(),
        ) {
            // Exactly one branch runs, chosen by list size: zero, exactly one, or two and more.
            // Each branch's text takes weight(1f), filling the leftover width so the arrow stays
            // at the row's end.
            if (categoriesUi.isEmpty()) {
                Text(
                    stringResource(R.string.no_category),
                    style = AppTypography.HeadingStyle(MaterialTheme.typography),
                    modifier = Modifier.weight(1f),
                )
            } else if (categoriesUi.size == 1) {
                val category = categoriesUi.first()

                // The icon loads asynchronously from categoryIconId; with a null content
                // description accessibility skips it and the name text speaks for it.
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
                // Size is passed twice, once to pick the plural form and once as the format
                // argument, so a list of 3 picks its form and shows 3.
                Text(
                    pluralStringResource(
                        R.plurals.amount_categories_plural,
                        categoriesUi.size,
                        categoriesUi.size,
                    ),
                    style = AppTypography.HeadingStyle(MaterialTheme.typography),
                    modifier = Modifier.weight(1f),
                )
            }
            // Drawn after all three branches, so the arrow always appears.
            Icon(
                painter = painterResource(R.drawable.baseline_arrow_forward_ios_24),
                contentDescription = null,
            )
        }
    }
}
