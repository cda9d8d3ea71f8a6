/*
 * Renders a bottom sheet body for picking a category from two tabbed lists, expense and income
 * parent categories. A tab row and a horizontal pager are kept in step through a controller
 * remembered once, which holds the pager state and a coroutine scope. Tapping a tab sets the
 * controller's selected tab and asks it to scroll to that page, while swiping updates the selected
 * tab through an effect keyed on the current page. Rows hold no selection of their own: they
 * report taps to the caller and show checked only when the caller's selection reports having that
 * category.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import valdato.component.ValdaToCheckBox
import coil.compose.AsyncImage
import valdato.component.TabIndicator
import kotlinx.coroutines.CoroutineScope
import app.category.model.Category
import model.CategorySelection
import app.theme.iconSizes
import app.theme.listItemText
import app.theme.spacing

/**
 * Selection lives with the caller, so a checkbox only changes once the caller passes a new
 * selectedCategory; a null selection shows every row unchecked.
 */
@Composable
fun AllCategoryGroupsBottomSheet(
    expenseParentCategories: List<Category>,
    incomeParentCategories: List<Category>,
    onCheckedChange: (Category) -> Unit,
    selectedCategory: CategorySelection?,
) {
    // remember has no keys here, so the pager state and scope captured on first composition are
    // kept for the sheet's lifetime.
    val tabController = rememberAllCategoryGroupBottomSheetUiState()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(MaterialTheme.spacing.small)
    ) {
        // The selected index is the enum ordinal, so the order of AllCategoryGroupTab entries must
        // match the pager's page order; for example, the second entry, ordinal 1, is page 1.
        TabRow(
            selectedTabIndex = tabController.selectedTab.ordinal,
            backgroundColor = MaterialTheme.colors.background,
            contentColor = contentColorFor(MaterialTheme.colors.background),
            indicator = { tabPositions ->
                TabIndicator(
                    tabPositions = tabPositions,
                    selectedTab = tabController.selectedTab
                )
            },
            divider = {}
        ) {
            // selectedTab is set before the scroll request, so the highlight moves right away
            // instead of waiting for the pager to settle.
            AllCategoryGroupTab.entries.forEach { tab ->
                Tab(
                    selected = tabController.selectedTab == tab,
                    onClick = {
                        tabController.selectedTab = tab
                        tabController.scrollToPage(tab.ordinal)
                    },
                    text = { Text(tab.title.asString()) }
                )
            }
        }

        Spacer(modifier = Modifier.height(MaterialTheme.spacing.medium))
        // Runs again whenever the pager's current page changes, as after a swipe; indexing entries
        // by page stays in range because the page count is the number of entries.
        LaunchedEffect(tabController.pagerState.currentPage) {
            tabController.selectedTab = AllCategoryGroupTab.entries[tabController.pagerState.currentPage]
        }
        HorizontalPager(state = tabController.pagerState) { page ->

            // The shown list follows the page being laid out
            when (AllCategoryGroupTab.entries[page]) {
                AllCategoryGroupTab.EXPENSES -> {
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        // Keying rows by id ties each row to its category rather than its
                        // position; two categories with the same id in one list would make
                        // LazyColumn throw.
                        items(
                            items = expenseParentCategories,
                            key = { it.id }
                        ) { category ->
                            CategoryRow(
                                category = category,
                                isSelected = selectedCategory?.hasCategory(category) == true,
                                onCheckedChange = { onCheckedChange.invoke(category) }
                            )
                        }
                    }
                }

                // Uses the same selection and callback as the expense page, so the caller receives
                // only the Category and not which tab it came from.
                AllCategoryGroupTab.INCOME -> {
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        items(
                            items = incomeParentCategories,
                            key = { it.id }
                        ) { category ->

                            CategoryRow(
                                category = category,
                                isSelected = selectedCategory?.hasCategory(category) == true,
                                onCheckedChange = { onCheckedChange.invoke(category) }
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun CategoryRow(
    category: Category,
    isSelected: Boolean,
    onCheckedChange: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The whole row is the tap target with a checkbox role; onValueChange ignores the new value,
    // so the caller decides what a tap means.
    Row(
        modifier = modifier
            .padding(vertical = MaterialTheme.spacing.small)
            .defaultMinSize(minHeight = MaterialTheme.spacing.large)
            .toggleable(
                value = isSelected,
                role = Role.Checkbox,
                onValueChange = { onCheckedChange() }
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // contentDescription is null because the category name beside the icon already labels the
        // row.
        AsyncImage(
            model = category.icon,
            contentDescription = null,
            modifier = Modifier.size(MaterialTheme.iconSizes.medium)
        )
        Spacer(modifier = Modifier.width(MaterialTheme.spacing.small))
        // weight(1f) gives the name all leftover width, which pushes the checkbox to the row's
        // end.
        Text(
            text = category.name,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.listItemText
        )
        // With a null onCheckedChange the checkbox only displays state; taps are handled by the
        // row's toggleable.
        ValdaToCheckBox(
            onCheckedChange = null,
            checked = isSelected
        )
    }
}

/**
 * The defaults are evaluated during composition, and the pager's page count comes from the number
 * of tab entries.
 */
@Composable
private fun rememberAllCategoryGroupBottomSheetUiState(
    pagerState: PagerState = rememberPagerState(pageCount = { AllCategoryGroupTab.entries.size }),
    coroutineScope: CoroutineScope = rememberCoroutineScope(),
) = remember {
    CategoryTabController(
        pagerState = pagerState,
        scope = coroutineScope
    )
}
