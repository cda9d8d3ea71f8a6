/*
 * Draws a collapsible group of quick-selection categories: a clickable header with a star image, a
 * caption and an arrow, followed by one checkable row per category that appears only while
 * expanded. No expansion or selection state is kept here; the caller owns expanded and
 * selectedCategories, hears of clicks through onClickExpand and onCheckedChange, and must pass
 * back new values for the UI to change. One expanded flag drives both the arrow's rotation and the
 * list's visibility, so they always move together.
 */
package budget.category.checkable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.category.model.Category
import app.theme.captionStyle
import app.theme.dimensions
import app.theme.iconSizes
import valdato.component.ResourceImage as DrawableImage

@Composable
fun MostUsedCategoriesRow(
    onClickExpand: () -> Unit,
    onCheckedChange: (Category) -> Unit,
    selectedCategories: List<Category>,
    categories: List<Category>,
    expanded: Boolean,
    modifier: Modifier = Modifier
) {
    // Targets 180 degrees when expanded and 0 when collapsed, so the down arrow points up while
    // the list is open; a change of expanded mid-animation sets a new target and the arrow turns
    // on from its current angle.
    val arrowRotation by animateFloatAsState(
        if (expanded) 180f else 0f,
        label = "Arrow rotation animation"
    )

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The whole header is one click target, and a click only calls onClickExpand. Its
        // accessibility label names the action the click will take: collapse while expanded,
        // expand while collapsed.
        Row(
            modifier = Modifier
                .clickable(
                    onClickLabel = if (expanded) stringResource(R.string.a11y_label_collapse_category_group)
                    else stringResource(R.string.a11y_label_expand_category_group),
                    onClick = onClickExpand
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            DrawableImage(
                R.drawable.ic_star_24,
                null,
                Modifier.size(MaterialTheme.iconSizes.circleIconSize)
            )

            Spacer(modifier = Modifier.width(MaterialTheme.dimensions.iconPadding))

            // Weight 1 gives the caption all the width left over, which pushes the arrow box to
            // the row's end.
            Text(
                text = stringResource(R.string.category_quick_selection),
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        end = MaterialTheme.dimensions.textPadding
                    ),
                style = MaterialTheme.typography.captionStyle
            )

            val arrowSize = MaterialTheme.dimensions.mediumIconSize

            // Both sides use mediumIconSize, so the arrow sits centred in a square box.
            Box(
                modifier = Modifier.size(MaterialTheme.dimensions.mediumIconSize, arrowSize),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_arrow_down),
                    contentDescription = null,
                    modifier = Modifier.rotate(arrowRotation)
                )
            }
        }

        AnimatedVisibility(
            visible = expanded
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.Start
            ) {
                // An empty categories list leaves the expanded area blank while the header still
                // toggles.
                for (category in categories) {
                    // Checked comes from List.contains, so it depends on Category equality against
                    // selectedCategories. A category that appears twice in categories gets a row
                    // for each occurrence.
                    CategoryRowCheckable(
                        modifier = Modifier.padding(start = 56.dp),
                        onCheckedChange = onCheckedChange,
                        checked = selectedCategories.contains(category),
                        category = category,
                    )
                }
            }
        }
    }
}
