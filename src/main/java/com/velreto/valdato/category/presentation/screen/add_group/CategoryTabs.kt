/*
 * Renders the screen for creating or editing a category group from a CategoryAddGroupState. Nearly
 * every user input becomes a CategoryAddGroupEvent passed to onAction; the screen never changes
 * that state itself, and only the back arrow navigates directly. One-off effects arrive on the
 * snackbarMessage flow and drive going back, showing validator errors and scrolling the list to
 * its end. Apart from scroll position, the only local state is which icon the shared icon grid is
 * picking for, the group or the new child category. Opening the grid inserts it into the list, and
 * picking an icon closes it again. Below the name and icon fields the list shows the existing
 * child categories, each with edit and delete buttons, and ends with a row for composing a new
 * child.
 */
package com.velreto.valdato.category.presentation.screen.add_group

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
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
import androidx.navigation.NavController
import app.theme.spacing
import category.addgroup.CategoryAddGroupComposables
import category.addgroup.CategoryAddGroupEffect
import category.addgroup.CategoryAddGroupEvent
import category.addgroup.CategoryAddGroupState
import category.addgroup.toMessage
import com.velreto.valdato.R
import com.velreto.valdato.category.presentation.CategoryType
import com.velreto.valdato.category.presentation.screen.main.CategoriesTab
import kotlinx.coroutines.flow.Flow
import valdato.component.IconSelector
import valdato.component.ResourceImage
import valdato.component.TabIndicator
import valdato.component.ValdaToAppBar
import valdato.component.ValdaToTextField

/**
 * Says which selector opened the icon grid, and so which event a picked icon is sent as; a null
 * target means the grid is hidden.
 */
private enum class IconTarget { Group, Child }

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CategoryTabs(
    state: CategoryAddGroupState,
    snackbarMessage: Flow<CategoryAddGroupEffect>,
    onAction: (CategoryAddGroupEvent) -> Unit,
    navController: NavController,
    snackbarHostState: SnackbarHostState,
    modifier: Modifier = Modifier,
) {
    // Needed by toMessage to turn a validator error into snackbar text.
    val context = LocalContext.current
    val listState = rememberLazyListState()
    // Held with remember, not rememberSaveable, so an open grid survives recomposition but closes
    // again after a configuration change.
    var iconTarget by remember { mutableStateOf<IconTarget?>(null) }

    // Keyed on the flow itself, so passing a different flow restarts collection. Effects are
    // handled one at a time, and showSnackbar suspends until the snackbar is dismissed, so any
    // later effect waits until then.
    LaunchedEffect(snackbarMessage) {
        snackbarMessage.collect { effect ->
            when (effect) {
                CategoryAddGroupEffect.OnGoBack -> navController.navigateUp()
                is CategoryAddGroupEffect.OnValidatorError ->
                    snackbarHostState.showSnackbar(effect.error.toMessage(context))
                // Targets the last laid-out item. With 7 items it scrolls to index 6; with none,
                // -1 is coerced to 0, keeping the index valid.
                CategoryAddGroupEffect.ScrollToBottom ->
                    listState.animateScrollToItem((listState.layoutInfo.totalItemsCount - 1).coerceAtLeast(0))
            }
        }
    }

    Column(modifier = modifier.fillMaxSize()) {
        ValdaToAppBar(
            title = CategoryAddGroupComposables.lambda1,
            navigationIcon = {
                IconButton(onClick = { navController.navigateUp() }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                }
            },
            actions = listOf {
                TextButton(
                    onClick = { onAction(CategoryAddGroupEvent.OnSaveCategoryGroup) },
                    content = CategoryAddGroupComposables.lambda2
                )
            }
        )
        // Tabs exist only when creating a group, so the income or expense type cannot be switched
        // while editing.
        if (!state.isEditMode) {
            // Only PARENT_INCOME selects the Income tab; PARENT_EXPENSES and any other type fall
            // back to Expenses.
            val selectedTab = if (state.categoryType == CategoryType.PARENT_INCOME) {
                CategoriesTab.Income
            } else {
                CategoriesTab.Expenses
            }
            // Using the ordinal as the index works because the tabs below are emitted in
            // CategoriesTab.entries order, so each position equals its ordinal.
            TabRow(
                selectedTabIndex = selectedTab.ordinal,
                indicator = { tabPositions -> TabIndicator(tabPositions, selectedTab) },
            ) {
                CategoriesTab.entries.forEach { tab ->
                    Tab(
                        selected = tab == selectedTab,
                        onClick = {
                            val type = when (tab) {
                                CategoriesTab.Expenses -> CategoryType.PARENT_EXPENSES
                                CategoriesTab.Income -> CategoryType.PARENT_INCOME
                            }
                            onAction(CategoryAddGroupEvent.OnCategoryGroupTypeChanged(type))
                        },
                        text = { Text(text = tab.title.asString()) },
                    )
                }
            }
        }
        // weight(1f) gives the list all the height left under the app bar and the optional tabs.
        LazyColumn(
            state = listState,
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = MaterialTheme.spacing.medium),
            verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small),
        ) {
            item {
                ValdaToTextField(
                    value = state.categoryGroupName,
                    onValueChange = { onAction(CategoryAddGroupEvent.OnCategoryGroupNameChanged(it)) },
                    label = stringResource(R.string.name),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = MaterialTheme.spacing.medium),
                )
            }
            item {
                IconSelector(
                    onClick = { iconTarget = if (iconTarget == IconTarget.Group) null else IconTarget.Group },
                    label = stringResource(R.string.icon),
                    selectedIcon = state.categoryGroupIcon,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            // Adds one list item per icon group, right below the group icon selector, so the rows
            // after it shift down while the grid is open.
            if (iconTarget != null) {
                items(state.iconGroups.size) { index ->
                    val group = state.iconGroups[index]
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
                                            // The target is read when the icon is tapped, so the
                                            // event matches whichever selector opened the grid.
                                            // The null branch only completes the when; the grid is
                                            // not shown while the target is null.
                                            when (iconTarget) {
                                                IconTarget.Group ->
                                                    onAction(CategoryAddGroupEvent.OnCategoryGroupIconChanged(iconId))
                                                IconTarget.Child ->
                                                    onAction(CategoryAddGroupEvent.OnChildCategoryIconChanged(iconId))
                                                null -> Unit
                                            }
                                            // Closing after every pick means each opening of the
                                            // grid selects exactly one icon.
                                            iconTarget = null
                                        },
                                )
                            }
                        }
                    }
                }
            }
            item {
                Column(modifier = Modifier.padding(top = MaterialTheme.spacing.medium)) {
                    CategoryAddGroupComposables.lambda3()
                }
            }
            // Edit and delete send the row's index, so the receiver must resolve it against the
            // same childCategories list this row was built from.
            itemsIndexed(state.childCategories) { index, child ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    ResourceImage(id = child.icon, contentDescription = null, modifier = Modifier.size(32.dp))
                    Text(
                        text = child.name,
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = MaterialTheme.spacing.small),
                    )
                    IconButton(
                        onClick = { onAction(CategoryAddGroupEvent.OnEditChildCategory(index)) },
                        content = CategoryAddGroupComposables.lambda5
                    )
                    IconButton(onClick = { onAction(CategoryAddGroupEvent.OnDeleteChildCategory(index)) }) {
                        Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.delete))
                    }
                }
            }
            item {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Toggles the grid for the child icon the same way the group selector does,
                    // taking the grid over if the group selector currently owns it.
                    IconSelector(
                        onClick = { iconTarget = if (iconTarget == IconTarget.Child) null else IconTarget.Child },
                        selectedIcon = state.childCategoryIcon,
                    )
                    ValdaToTextField(
                        value = state.childCategoryName,
                        onValueChange = { onAction(CategoryAddGroupEvent.OnChildCategoryNameChanged(it)) },
                        label = stringResource(R.string.name),
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = MaterialTheme.spacing.small),
                    )
                    // The Add button is active only while state.canSaveChildCategory is true; that
                    // flag comes from the state and is not computed here.
                    IconButton(
                        onClick = { onAction(CategoryAddGroupEvent.OnSaveChildCategory) },
                        enabled = state.canSaveChildCategory,
                    ) {
                        Icon(Icons.Default.Add, contentDescription = stringResource(R.string.add))
                    }
                }
            }
        }
    }
}
