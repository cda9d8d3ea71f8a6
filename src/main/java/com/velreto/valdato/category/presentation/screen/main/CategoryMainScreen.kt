/*
 * Shows the category overview with an app bar, an Expenses/Income tab row and a horizontal pager
 * that holds one category list per tab. The expense list, the income list and the loading flag are
 * collected from the view model with lifecycle awareness. CategoryTabsState is updated from the
 * pager's current page, so swipes move the tab selection, and the app bar's add-group action reads
 * that selection. Each page flattens parent categories and their subcategories into one list, and
 * a click navigates to the info route with the parent or child type belonging to that page's tab.
 */
package com.velreto.valdato.category.presentation.screen.main

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CreateNewFolder
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.theme.spacing
import category.ui.CategoryUi
import category.ui.ParentCategoryUi
import com.velreto.valdato.R
import com.velreto.valdato.category.presentation.CategoryType
import navigation.CategoryRoutes
import valdato.component.LoadingIndicator
import valdato.component.ResourceImage
import valdato.component.TabIndicator
import valdato.component.ValdaToAppBar

@Composable
fun CategoryMainScreen(
    contentPadding: PaddingValues,
    navController: NavController,
    viewModel: CategoryMainViewModel = hiltViewModel(),
) {
    val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
    val expenseCategories by viewModel.expenseCategories.collectAsStateWithLifecycle()
    val incomeCategories by viewModel.incomeCategories.collectAsStateWithLifecycle()
    // The page count equals the number of CategoriesTab entries, so page n always maps to
    // CategoriesTab.entries[n].
    val pagerState = rememberPagerState { CategoriesTab.entries.size }
    val scope = rememberCoroutineScope()
    // Rebuilt only when the pager state or the coroutine scope changes; otherwise the same holder
    // survives recompositions.
    val tabsState = remember(pagerState, scope) { CategoryTabsState(pagerState, scope) }

    // Reruns whenever the current page changes; swiping to page 1 sets selectedTab to
    // CategoriesTab.entries[1].
    LaunchedEffect(pagerState.currentPage) {
        tabsState.selectedTab = CategoriesTab.entries[pagerState.currentPage]
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(contentPadding)
    ) {
        ValdaToAppBar(
            title = { Text(text = stringResource(R.string.categories)) },
            navigationIcon = {
                IconButton(onClick = { navController.navigateUp() }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                }
            },
            actions = listOf(
                {
                    IconButton(onClick = { navController.navigate(CategoryRoutes.Add) }) {
                        Icon(Icons.Default.Add, contentDescription = stringResource(R.string.add))
                    }
                },
                {
                    // Passes the enum name of the selected tab's parent type, so on the Expenses
                    // tab the route gets "PARENT_EXPENSES".
                    IconButton(onClick = {
                        navController.navigate(CategoryRoutes.AddGroup(categoryType = tabsState.selectedTab.parentType().name))
                    }) {
                        Icon(Icons.Default.CreateNewFolder, contentDescription = stringResource(R.string.add_group))
                    }
                },
            )
        )
        TabRow(
            selectedTabIndex = tabsState.selectedTab.ordinal,
            indicator = { tabPositions -> TabIndicator(tabPositions, tabsState.selectedTab) },
        ) {
            TabsContent(tabsState)()
        }
        // While loading, the indicator replaces the pager entirely, so pages are only composed
        // with loaded lists.
        if (isLoading) {
            LoadingIndicator()
        } else {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f),
            ) { page ->
                val tab = CategoriesTab.entries[page]
                // Navigation uses the tab of the page that was clicked, not tabsState.selectedTab,
                // so a click on a partly visible page still gets that page's types.
                CategoryList(
                    categories = if (tab == CategoriesTab.Expenses) expenseCategories else incomeCategories,
                    onParentClick = { id ->
                        navController.navigate(CategoryRoutes.Info.buildRoute(tab.parentType(), id))
                    },
                    onChildClick = { id ->
                        navController.navigate(CategoryRoutes.Info.buildRoute(tab.childType(), id))
                    },
                )
            }
        }
    }
}

/**
 * Maps a tab to the type used for group creation and for clicks on parent rows.
 */
private fun CategoriesTab.parentType(): CategoryType = when (this) {
    CategoriesTab.Expenses -> CategoryType.PARENT_EXPENSES
    CategoriesTab.Income -> CategoryType.PARENT_INCOME
}

/**
 * Maps a tab to the type used for clicks on subcategory rows.
 */
private fun CategoriesTab.childType(): CategoryType = when (this) {
    CategoriesTab.Expenses -> CategoryType.EXPENSES
    CategoriesTab.Income -> CategoryType.INCOME
}

@Composable
private fun CategoryList(
    categories: List<ParentCategoryUi>,
    onParentClick: (String) -> Unit,
    onChildClick: (String) -> Unit,
) {
    // Each parent is followed directly by its subcategories in one flat LazyColumn. Because
    // parents and children share one list, every id used as a key must be unique across the whole
    // list, or composition fails.
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        categories.forEach { parent ->
            item(key = parent.parentCategory.id) {
                CategoryRow(
                    category = parent.parentCategory,
                    onClick = onParentClick,
                    modifier = Modifier.padding(horizontal = MaterialTheme.spacing.medium),
                )
            }
            items(parent.subCategories, key = { it.id }) { child ->
                CategoryRow(
                    category = child,
                    onClick = onChildClick,
                    modifier = Modifier.padding(start = MaterialTheme.spacing.medium * 3, end = MaterialTheme.spacing.medium),
                )
            }
        }
    }
}

@Composable
private fun CategoryRow(
    category: CategoryUi,
    onClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // clickable comes before the caller's modifier and the vertical padding, so the whole row
    // including its padding and indent reacts to a click with the category id.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(category.id) }
            .then(modifier)
            .padding(vertical = MaterialTheme.spacing.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ResourceImage(id = category.categoryIconId, contentDescription = null, modifier = Modifier.size(32.dp))
        Text(
            text = category.categoryName,
            modifier = Modifier.padding(start = MaterialTheme.spacing.medium),
        )
    }
}
