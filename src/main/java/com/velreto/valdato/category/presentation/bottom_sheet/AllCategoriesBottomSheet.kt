/*
 * A Compose bottom sheet shows categories on two pages, expenses and income, which the user
 * switches with a tab row or by swiping a horizontal pager. The tab row and pager stay in step
 * through one remembered CategoryTabsState. Tapping a tab sets selectedTab and asks the state to
 * animate the pager. A LaunchedEffect copies the pager's current page back into selectedTab.
 * Category lists and the current selection come from the caller, and clicks go straight back out
 * through onClickCategory. An optional title row works as a checkbox that shows as checked when
 * nothing is selected.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.theme.spacing
import app.theme.titleStyle
import budget.category.checkable.CategoryCheckablePage
import category.ui.CategoryUi as Category
import category.ui.ParentCategoryUi
import valdato.component.ValdaToCheckBox
import valdato.component.TabIndicator
import kotlinx.coroutines.CoroutineScope

/**
 * Both pages get the same selectedCategories and the same expanded set from state, so selection
 * and expansion carry over when the user switches tabs.
 */
@Composable
internal fun AllCategoriesBottomSheet(
    onClickCategory: (Category) -> Unit,
    titleContent: (@Composable RowScope.() -> Unit)?,
    onCheckedChange: ((Boolean) -> Unit)?,
    expenseParentCategories: List<ParentCategoryUi>,
    incomeParentCategories: List<ParentCategoryUi>,
    mostUsedExpenseCategories: List<Category>,
    mostUsedIncomeCategories: List<Category>,
    selectedCategories: List<Category>,
) {
    // The state is remembered without keys, so it survives recompositions that bring new category
    // lists.
    val state = rememberAllCategoriesBottomSheetUiState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = MaterialTheme.spacing.marginSmall),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The tab index is the enum ordinal, and the pager maps page to entries[page], so entry
        // order sets page order: ordinal 0 is page 0.
        TabRow(
            selectedTabIndex = state.selectedTab.ordinal,
            backgroundColor = MaterialTheme.colors.surface,
            contentColor = contentColorFor(MaterialTheme.colors.surface),
            indicator = { tabPositions ->
                TabIndicator(tabPositions = tabPositions, selectedTab = state.selectedTab)
            },
            divider = {}
        ) {
            // Setting selectedTab before animating moves the indicator at once instead of after
            // the scroll ends.
            AllCategoriesTab.entries.forEach { tab ->
                Tab(
                    selected = state.selectedTab == tab,
                    onClick = {
                        state.selectedTab = tab
                        state.animateToPage(tab.ordinal)
                    },
                    text = { Text(text = tab.title.asString()) }
                )
            }
        }
        Spacer(modifier = Modifier.height(MaterialTheme.spacing.sectionSpacing))
        // The row appears only when titleContent is given. If onCheckedChange is null, toggling
        // the row does nothing.
        if (titleContent != null) {
            CompositionLocalProvider(LocalTextStyle provides MaterialTheme.typography.titleStyle) {
                // The row's checked value is derived from selectedCategories.isEmpty(), and
                // toggling passes the inverted value to onCheckedChange. The caller must change
                // selectedCategories for the checkmark to update.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .defaultMinSize(minHeight = MaterialTheme.spacing.itemMinHeight)
                        .toggleable(
                            value = selectedCategories.isEmpty(),
                            role = Role.Checkbox,
                            onValueChange = { isChecked -> onCheckedChange?.invoke(isChecked) }
                        )
                        .padding(horizontal = MaterialTheme.spacing.marginSmall),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(modifier = Modifier.width(48.dp))
                    titleContent()
                    // The weighted spacer takes the leftover width, pushing the checkbox to the
                    // row's end.
                    Spacer(modifier = Modifier.weight(1f))
                    // onCheckedChange is null, so the checkbox only displays the state and the
                    // toggleable row takes the clicks.
                    ValdaToCheckBox(
                        onCheckedChange = null,
                        checked = selectedCategories.isEmpty()
                    )
                }
            }
        }
        // This is keyed on currentPage, so it runs again each time the page changes. Swiping from
        // page 0 to 1 sets selectedTab to entries[1]. After a tab tap it writes the value already
        // set.
        LaunchedEffect(state.pagerState.currentPage) {
            state.selectedTab = AllCategoriesTab.entries[state.pagerState.currentPage]
        }
        // The page count comes from entries.size in rememberPagerState, so every page index has a
        // matching entry.
        HorizontalPager(
            state = state.pagerState
        ) { page ->
            when (AllCategoriesTab.entries[page]) {
                AllCategoriesTab.EXPENSES -> {
                    CategoryCheckablePage(
                        onClickExpand = state::toggleParentCategory,
                        onClickCategory = onClickCategory,
                        parentCategories = expenseParentCategories,
                        mostUsedCategories = mostUsedExpenseCategories,
                        expandedCategories = state.selectedCategories,
                        selectedCategories = selectedCategories
                    )
                }
                AllCategoriesTab.INCOME -> {
                    CategoryCheckablePage(
                        onClickExpand = state::toggleParentCategory,
                        onClickCategory = onClickCategory,
                        parentCategories = incomeParentCategories,
                        mostUsedCategories = mostUsedIncomeCategories,
                        expandedCategories = state.selectedCategories,
                        selectedCategories = selectedCategories
                    )
                }
            }
        }
    }
}

/**
 * The defaults create the pager state and scope inside composition. Because remember has no keys,
 * CategoryTabsState is built once and later argument values are ignored.
 */
@Composable
private fun rememberAllCategoriesBottomSheetUiState(
    pagerState: PagerState = rememberPagerState(pageCount = { AllCategoriesTab.entries.size }),
    scope: CoroutineScope = rememberCoroutineScope()
): CategoryTabsState = remember {
    CategoryTabsState(pagerState, scope)
}
