/*
 * Draws the add-category form from a CategoryAddState and sends every user action to onAction as a
 * CategoryAddEvent. The only local state is whether the icon grid is open. One-off effects arrive
 * on the snackbarMessage flow: OnGoBack navigates back, and validation errors show a snackbar.
 * Save sits in the app bar, the tabs choose income or expenses, and the list holds the name field,
 * the icon selector with its optional grid, and radio rows for the parent categories.
 */
package com.velreto.valdato.category.presentation.screen.add

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.spacing
import category.addgroup.CategoryAddGroupComposables
import com.velreto.valdato.R
import com.velreto.valdato.category.presentation.CategoryType
import com.velreto.valdato.category.presentation.screen.main.CategoriesTab
import kotlinx.coroutines.flow.Flow
import valdato.component.IconSelector
import valdato.component.ResourceImage
import valdato.component.TabIndicator
import valdato.component.ValdaToAppBar
import valdato.component.ValdaToTextField

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CategoryAddScreen(
    contentPadding: PaddingValues,
    onNavigateBack: () -> Unit,
    scaffoldState: SnackbarHostState,
    onAction: (CategoryAddEvent) -> Unit,
    snackbarMessage: Flow<CategoryAddEffect>,
    state: CategoryAddState,
) {
    val context = LocalContext.current
    var showIcons by remember { mutableStateOf(false) }

    // Collection runs while this composable is in composition and restarts only if a different
    // flow is passed in. Effects are handled one at a time, so one arriving during a snackbar
    // waits until showSnackbar returns.
    LaunchedEffect(snackbarMessage) {
        snackbarMessage.collect { effect ->
            when (effect) {
                CategoryAddEffect.OnGoBack -> onNavigateBack()
                is CategoryAddEffect.OnValidatorError -> scaffoldState.showSnackbar(effect.error.toMessage(context))
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(contentPadding)
    ) {
        ValdaToAppBar(
            title = { Text(text = stringResource(R.string.category)) },
            navigationIcon = {
                IconButton(onClick = onNavigateBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                }
            },
            actions = listOf {
                TextButton(
                    onClick = { onAction(CategoryAddEvent.OnSaveCategory) },
                    content = CategoryAddGroupComposables.lambda2
                )
            }
        )
        // Only INCOME maps to the Income tab; every other type shows Expenses. Tabs are emitted in
        // CategoriesTab.entries order, so a tab's ordinal is its position in the row.
        val selectedTab = if (state.categoryType == CategoryType.INCOME) CategoriesTab.Income else CategoriesTab.Expenses
        TabRow(
            selectedTabIndex = selectedTab.ordinal,
            indicator = { tabPositions -> TabIndicator(tabPositions, selectedTab) },
        ) {
            CategoriesTab.entries.forEach { tab ->
                Tab(
                    selected = tab == selectedTab,
                    onClick = {
                        val type = if (tab == CategoriesTab.Income) CategoryType.INCOME else CategoryType.EXPENSES
                        onAction(CategoryAddEvent.OnCategoryTypeChanged(type))
                    },
                    text = { Text(text = tab.title.asString()) },
                )
            }
        }
        // weight(1f) lets the list fill the height left under the app bar and tabs.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = MaterialTheme.spacing.medium),
            verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small),
        ) {
            item {
                ValdaToTextField(
                    value = state.categoryName,
                    onValueChange = { onAction(CategoryAddEvent.OnCategoryNameChanged(it)) },
                    label = stringResource(R.string.name),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = MaterialTheme.spacing.medium),
                )
            }
            item {
                IconSelector(
                    onClick = { showIcons = !showIcons },
                    label = stringResource(R.string.icon),
                    selectedIcon = state.categoryIcon,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            // Grid items join the list only while the grid is open. Each icon group becomes one
            // item: its title, from the groupName resource id, and a wrapping row of 40dp icons.
            if (showIcons) {
                items(state.iconGroups) { group ->
                    Column {
                        Text(text = stringResource(group.groupName), style = MaterialTheme.typography.subtitle2)
                        FlowRow {
                            group.iconsId.forEach { iconId ->
                                ResourceImage(
                                    id = iconId,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .padding(MaterialTheme.spacing.small)
                                        .size(40.dp)
                                        .clickable {
                                            // Picking an icon sends it and closes the grid in the
                                            // same click.
                                            onAction(CategoryAddEvent.OnCategoryIconChanged(iconId))
                                            showIcons = false
                                        },
                                )
                            }
                        }
                    }
                }
            }
            item {
                Text(
                    text = stringResource(R.string.select_category),
                    style = MaterialTheme.typography.subtitle1,
                    modifier = Modifier.padding(top = MaterialTheme.spacing.medium),
                )
            }
            // A row counts as selected when its id equals the chosen parent's id, so matching is
            // by id, not object equality. The row click and the radio click send the same event.
            items(state.parentCategories, key = { it.id }) { parent ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onAction(CategoryAddEvent.OnParentCategoryChanged(parent)) },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(
                        selected = state.parentCategory?.id == parent.id,
                        onClick = { onAction(CategoryAddEvent.OnParentCategoryChanged(parent)) },
                    )
                    ResourceImage(id = parent.categoryIconId, contentDescription = null, modifier = Modifier.size(32.dp))
                    Text(
                        text = parent.categoryName,
                        modifier = Modifier.padding(start = MaterialTheme.spacing.small),
                    )
                }
            }
        }
    }
}
