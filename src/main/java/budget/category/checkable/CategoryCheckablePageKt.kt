/*
 * Shows a checkable category picker as one scrolling list: an optional "most used" group first,
 * then one expandable row per parent category. The caller owns which parent rows are expanded,
 * through expandedCategories and onClickExpand. The most-used group keeps its own expanded flag
 * locally, saved across recreation. Every subcategory check from any row goes to onClickCategory,
 * and each row reads its checked state from selectedCategories.
 */
package budget.category.checkable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import budget.R
import category.ui.ParentCategoryUi as Category
import category.ui.CategoryUi
import app.theme.spacing

@Composable
fun CategoryCheckablePage(
    modifier: Modifier = Modifier,
    onClickExpand: (Category) -> Unit,
    onClickCategory: (CategoryUi) -> Unit,
    parentCategories: List<Category>,
    mostUsedCategories: List<CategoryUi>,
    expandedCategories: List<Category>,
    selectedCategories: List<CategoryUi>,
) {
    // Whether the "most used" group is expanded
    var checked by rememberSaveable { mutableStateOf(true) }

    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = MaterialTheme.spacing.horizontal,
            ),
    ) {
        // When the list is empty the group is left out entirely, so no header appears with no
        // children under it.
        if (mostUsedCategories.isNotEmpty()) {
            item {
                val mostUsedName = stringResource(R.string.most_used)
                val category =
                    remember(mostUsedCategories) {
                        // Wraps the most-used list in a parent-shaped value so the same expandable
                        // row composable can render it.
                        Category(
                            parentCategory = CategoryUi(
                                id = "",
                                categoryIconId = R.drawable.ic_item_judgement,
                                categoryName = mostUsedName,
                            ),
                            subCategories = mostUsedCategories,
                        )
                    }
                // Expanding this row flips the local flag instead of calling onClickExpand, so the
                // caller never sees this group's expansion.
                CategoryRowExpandableCheckable(
                    onClickExpand = {
                        checked = !checked
                    },
                    onCheckedChange = onClickCategory,
                    parentCategory = category,
                    selectedCategories = selectedCategories,
                    expanded = checked,
                )
            }
        }
        // Rows are keyed by parent id, so each parent id must be unique in this list. Compose's
        // LazyColumn rejects duplicate keys.
        items(
            items = parentCategories,
            key = { item -> item.parentCategory.id },
        ) { category ->
            CategoryRowExpandableCheckable(
                onClickExpand = {
                    onClickExpand(category)
                },
                onCheckedChange = { clickedCategory ->
                    onClickCategory(clickedCategory)
                },
                parentCategory = category,
                selectedCategories = selectedCategories,
                expanded = expandedCategories.contains(category),
            )
        }
    }
}
