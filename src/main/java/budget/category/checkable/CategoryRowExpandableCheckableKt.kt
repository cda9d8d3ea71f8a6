/*
 * Draws a parent category as a tappable header row with a rotating arrow and, when expanded, an
 * indented list of checkable sub-category rows. Two overloads share the same layout: one takes the
 * domain model types, the other the UI model types. Both hold no state of their own. The caller
 * owns the expanded flag and the selection list, toggles expansion in onClickExpand, and must
 * update selectedCategories from onCheckedChange, because nothing here changes either value.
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.category.components.CategoryRow
import app.category.model.Category
import app.category.model.ParentCategory as Category2
import category.ui.ParentCategoryUi as CategoryUi
import category.ui.CategoryUi as SubCategoryUi
import app.theme.dimens

/**
 * Domain-model variant. Each sub-category of parentCategory is drawn checked when an equal
 * Category appears in selectedCategories.
 */
@Composable
fun CategoryRowExpandableCheckable(
    modifier: Modifier = Modifier,
    onClickExpand: () -> Unit,
    onCheckedChange: (Category) -> Unit,
    parentCategory: Category2,
    selectedCategories: List<Category>,
    expanded: Boolean,
) {
    // The arrow angle animates toward 180 degrees when expanded and back to 0 when collapsed, so
    // toggling mid-animation reverses from the current angle instead of jumping.
    val arrowRotation by animateFloatAsState(
        targetValue = if (expanded) 180f else 0f,
        label = "Arrow rotation animation"
    )

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The whole header row is the click target. Its accessibility click label reads collapse
        // while expanded and expand while collapsed, naming the action a tap will take.
        Row(
            modifier = Modifier.clickable(
                onClick = onClickExpand,
                onClickLabel = if (expanded) stringResource(
                    R.string.collapse_label
                ) else stringResource(R.string.expand_label),
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the category row all the width left after the spacer and the
            // fixed-size icon box, which keeps the arrow at the trailing edge.
            CategoryRow(
                modifier = Modifier.weight(1f),
                null,
                category = parentCategory,
            )
            Spacer(Modifier.width(MaterialTheme.dimens.small))
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier.size(
                    height = MaterialTheme.dimens.iconSize,
                    width = MaterialTheme.dimens.iconSize,
                ),
            ) {
                // The icon has no content description, since the row's click label already carries
                // the action.
                Icon(
                    modifier = Modifier.rotate(arrowRotation),
                    painter = painterResource(id = R.drawable.expand_arrow),
                    contentDescription = null,
                )
            }
        }

        // Sub-category rows exist only while expanded, or while the exit animation runs.
        AnimatedVisibility(visible = expanded) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // contains compares with equals against every selected entry. For example, 5
                // sub-categories and 20 selected items cost up to 100 comparisons per composition.
                // The 56.dp start padding indents children under the header.
                parentCategory.subCategories.forEach { subCategory ->
                    CategoryRowCheckable(
                        modifier = Modifier.padding(start = 56.dp),
                        onCheckedChange = onCheckedChange,
                        checked = selectedCategories.contains(subCategory),
                        category = subCategory,
                    )
                }
            }
        }
    }
}

/**
 * UI-model variant. It uses the same layout, but the header shows parentCategory.parentCategory
 * and selection is matched against SubCategoryUi values.
 */
@Composable
fun CategoryRowExpandableCheckable(
    modifier: Modifier = Modifier,
    onClickExpand: () -> Unit,
    onCheckedChange: (SubCategoryUi) -> Unit,
    parentCategory: CategoryUi,
    selectedCategories: List<SubCategoryUi>,
    expanded: Boolean,
) {
    val arrowRotation by animateFloatAsState(
        targetValue = if (expanded) 180f else 0f,
        label = "Arrow rotation animation"
    )

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.clickable(
                onClick = onClickExpand,
                onClickLabel = if (expanded) stringResource(
                    R.string.collapse_label
                ) else stringResource(R.string.expand_label),
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The header comes from the wrapper's inner parentCategory field, while the
            // sub-categories below come from the wrapper itself.
            CategoryRow(
                modifier = Modifier.weight(1f),
                null,
                category = parentCategory.parentCategory,
            )
            Spacer(Modifier.width(MaterialTheme.dimens.small))
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier.size(
                    height = MaterialTheme.dimens.iconSize,
                    width = MaterialTheme.dimens.iconSize,
                ),
            ) {
                Icon(
                    modifier = Modifier.rotate(arrowRotation),
                    painter = painterResource(id = R.drawable.expand_arrow),
                    contentDescription = null,
                )
            }
        }

        AnimatedVisibility(visible = expanded) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // An empty subCategories list leaves the expanded area as an empty column, so the
                // arrow still turns but no rows appear.
                parentCategory.subCategories.forEach { subCategory ->
                    CategoryRowCheckable(
                        modifier = Modifier.padding(start = 56.dp),
                        onCheckedChange = onCheckedChange,
                        checked = selectedCategories.contains(subCategory),
                        category = subCategory,
                    )
                }
            }
        }
    }
}
