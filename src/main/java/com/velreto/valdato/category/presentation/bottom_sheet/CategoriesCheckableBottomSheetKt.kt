/*
 * Builds a checkable category picker as a lazy vertical list in three overloads: one driven by a
 * CategoryGroupsState, one by UI models and one by domain models. Each overload puts up to three
 * header rows before the category rows, and each header row after the first is added only when its
 * flag or list allows it. One row is then emitted per parent category, keyed by its id. A saveable
 * list of strings holds the ids of expanded parents, and the item content builders read and toggle
 * it. The internal accessors read and write the value of a MutableState.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import app.category.model.Category2
import app.category.model.ParentCategory
import category.ui.CategoryUi
import category.ui.ParentCategoryUi as Category
import app.theme.cornerRadius
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.remember
import app.category.components.CategoryRow
import budget.category.checkable.CategoryRowExpandableCheckable
import category.ui.ParentCategoryUi
import categoryitem.CategoryUiItem

/**
 * Rows come in this order: title, then the multi-select row only when state.isMultiSelect, then
 * the dropdown only when filteredGroups is non-empty. After those comes one row per entry of
 * state.groups, so the dropdown depends on filteredGroups while the rows are built from groups.
 */
@Composable
fun CategoriesCheckableBottomSheet(
    modifier: Modifier = Modifier,
    goToAdd: () -> Unit,
    onItemClick: (() -> Unit)?,
    state: CategoryGroupsState,
) {
    // rememberSaveable keeps both values across activity recreation. Select-all starts checked,
    // and the list starts empty.
    val isSelectAllChecked = rememberSaveable { mutableStateOf(true) }
    val listCategory = rememberSaveable { mutableStateOf(emptyList<String>()) }
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .padding(MaterialTheme.cornerRadius.extra),
    ) {
        // Each header row is built as an object from its callbacks and then invoked with the
        // LazyItemScope receiver.
        item { CategoryTitleItem(goToAdd)(this) }
        if (state.isMultiSelect) {
            item { CategoryRowItem(modifier, state, onItemClick)(this) }
        }
        if (state.filteredGroups.isNotEmpty()) {
            item { CategoryDropdownItem(state, isSelectAllChecked, onItemClick)(this) }
        }

        val groups = state.groups
        // Keys must be unique across the list, or LazyColumn throws. A stable key also lets scroll
        // position and remembered row state follow a parent when the list reorders.
        val keyFunction: (Category) -> Any = { item -> item.parentCategory.id }
        // Yields true or false, so expandable rows and plain rows count as two content types, and
        // Compose reuses a row only for another row of the same kind.
        val contentTypeFunction: (Category) -> Any = { parentCategory -> parentCategory.subCategories.isNotEmpty() }
        items(
            count = groups.size,
            key = ItemMapperA(keyFunction, groups),
            contentType = ItemMapperB(contentTypeFunction, groups),
            itemContent = { CategoryItemsRenderer(groups, state, listCategory, onItemClick)(this, it) },
        )
    }
}

/**
 * A null createCategory leaves out the create row. An empty mostUsedCategories leaves out the
 * header that shows them.
 */
@Composable
fun CategoriesCheckableBottomSheet(
    modifier: Modifier = Modifier,
    onCheckedChange: (CategoryUi) -> Unit,
    createCategory: (@Composable RowScope.() -> Unit)?,
    goToCreateCategory: (Boolean) -> Unit,
    isSelected: Boolean,
    goToAdd: () -> Unit,
    parentCategories: List<Category>,
    mostUsedCategories: List<CategoryUi>,
    selectedCategories: List<CategoryUi>,
) {
    val isSelectAllChecked = rememberSaveable { mutableStateOf(true) }
    val listCategory = rememberSaveable { mutableStateOf(emptyList<String>()) }
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .padding(MaterialTheme.cornerRadius.extra),
    ) {
        item { CategoryFooterItem(goToAdd)(this) }
        if (createCategory != null) {
            item { ThemedItemContent(modifier, isSelected, goToCreateCategory, createCategory)(this) }
        }
        if (mostUsedCategories.isNotEmpty()) {
            item {
                CategoryHeaderItem(
                    mostUsedCategories,
                    isSelectAllChecked,
                    onCheckedChange,
                    selectedCategories
                )(this)
            }
        }

        val keyFunction: (Category) -> Any = { item -> item.parentCategory.id }
        val contentTypeFunction: (Category) -> Any = { parentCategory -> parentCategory.subCategories.isNotEmpty() }
        items(
            count = parentCategories.size,
            key = ItemMapperC(keyFunction, parentCategories),
            contentType = ItemMapperD(contentTypeFunction, parentCategories),
            itemContent = ParentCategoryItemContent(parentCategories, listCategory, onCheckedChange, selectedCategories),
        )
    }
}

/**
 * This overload takes domain models. The select-all row appears only when isSelected is true, and
 * its checked state comes from the caller's isAllSelected rather than from the local
 * isSelectAllChecked.
 */
@Composable
fun CategoriesCheckableBottomSheet(
    onCategoryCheckedChange: (Category2) -> Unit,
    isSelected: Boolean,
    onSelectAllClick: (Boolean) -> Unit,
    isAllSelected: Boolean,
    onItemClick: (() -> Unit)?,
    parentCategories: List<ParentCategory>,
    mostUsedCategories: List<Category2>,
    selectedCategories: List<Category2>,
    modifier: Modifier = Modifier,
) {
    val isSelectAllChecked = rememberSaveable { mutableStateOf(true) }
    val listCategory = rememberSaveable { mutableStateOf(emptyList<String>()) }
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .padding(MaterialTheme.cornerRadius.extra),
    ) {
        item { TitleItem(onItemClick)(this) }
        if (isSelected) {
            item { SelectAllItem(isAllSelected, onSelectAllClick)(this) }
        }
        if (mostUsedCategories.isNotEmpty()) {
            item {
                ExpandableListItem(
                    isSelectAllChecked,
                    onCategoryCheckedChange,
                    mostUsedCategories,
                    selectedCategories
                )(this)
            }
        }

        // This overload keys rows on ParentCategory.id directly instead of on a nested
        // parentCategory.
        val keyFunction: (ParentCategory) -> Any = { item -> item.id }
        val contentTypeFunction: (ParentCategory) -> Any = { parentCategory -> parentCategory.children.isNotEmpty() }
        items(
            count = parentCategories.size,
            key = ItemKeyFunction(keyFunction, parentCategories),
            contentType = ItemTypeFunction(contentTypeFunction, parentCategories),
            itemContent = ChildCategoryItemContent(
                parentCategories,
                listCategory,
                onCategoryCheckedChange,
                selectedCategories
            ),
        )
    }
}

// State accessors used by the item content classes.

internal fun isSheetVisible(state: MutableState<Boolean>) = state.value

internal fun isSelectAllChecked(state: MutableState<Boolean>) = state.value

/**
 * Writing a MutableState's value makes every composable that read it recompose.
 */
internal fun setSheetVisible(
    state: MutableState<Boolean>,
    value: Boolean,
) {
    state.value = value
}

internal fun readCategoryList(state: MutableState<List<Category>>) = state.value

internal fun writeCategoryList(
    state: MutableState<List<Category>>,
    value: List<Category>,
) {
    state.value = value
}

internal fun writeSelectAllFlag(
    state: MutableState<Boolean>,
    value: Boolean,
) {
    state.value = value
}

/**
 * These behave the same as isSelectAllChecked and writeSelectAllFlag and work on any Boolean state
 * passed in.
 */
internal fun isSelectAllCheckedSecond(state: MutableState<Boolean>) = state.value

internal fun writeSelectAllFlagSecond(
    state: MutableState<Boolean>,
    value: Boolean,
) {
    state.value = value
}

internal fun readSelectedList(state: MutableState<List<Category2>>) = state.value

internal fun writeSelectedList(
    state: MutableState<List<Category2>>,
    value: List<Category2>,
) {
    state.value = value
}

/**
 * Same behaviour as readCategoryList and writeCategoryList.
 */
internal fun readSelectedListSecond(state: MutableState<List<Category>>) = state.value

internal fun writeSelectedListSecond(
    state: MutableState<List<Category>>,
    value: List<Category>,
) {
    state.value = value
}

/**
 * Forwards to the UI-model overload. title becomes createCategory, onSelectAll becomes
 * goToCreateCategory, isAllSelected becomes isSelected, and allCategories becomes
 * mostUsedCategories. Because no modifier is passed, the default Modifier is used.
 */
@Composable
fun CategoriesCheckableBottomSheetWithCategories(
    onCategoryChecked: (CategoryUi) -> Unit,
    title: (@Composable RowScope.() -> Unit)?,
    onSelectAll: (Boolean) -> Unit,
    isAllSelected: Boolean,
    onAddCategoryClick: () -> Unit,
    categories: List<ParentCategoryUi>,
    allCategories: List<CategoryUi>,
    checkedCategories: List<CategoryUi>,
) {
    CategoriesCheckableBottomSheet(
        onCheckedChange = onCategoryChecked,
        createCategory = title,
        goToCreateCategory = onSelectAll,
        isSelected = isAllSelected,
        goToAdd = onAddCategoryClick,
        parentCategories = categories,
        mostUsedCategories = allCategories,
        selectedCategories = checkedCategories
    )
}

/**
 * Returns the per-index item content. The index must lie within parentCategories, or the lookup
 * throws; count = parentCategories.size in the caller keeps it in range.
 */
internal fun ParentCategoryItemContent(
    parentCategories: List<ParentCategoryUi>,
    expandedState: MutableState<List<String>>,
    onCheckedChange: (CategoryUi) -> Unit,
    selectedCategories: List<CategoryUi>
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val parent = parentCategories[index]
    if (parent.subCategories.isNotEmpty()) {
        // Keying remember on the state and the parent keeps one toggle per row across
        // recompositions. A new toggle is built only when either key stops being equal to its
        // previous value.
        val toggle = remember(expandedState, parent) { CategoryToggleAction(parent, expandedState) }
        // A row shows as expanded when its parent id is in the saved list. For example, with the
        // list ["a", "c"], only the parents whose ids are "a" or "c" are open.
        CategoryRowExpandableCheckable(
            onClickExpand = toggle,
            onCheckedChange = onCheckedChange,
            parentCategory = parent,
            selectedCategories = selectedCategories,
            expanded = expandedState.value.contains(parent.parentCategory.id)
        )
    } else {
        // Parents without subcategories get no expand toggle and no onCheckedChange, only
        // NoOpAction2 as their select handler.
        CategoryUiItem(
            onSelect = NoOpAction2,
            ui = parent.parentCategory
        )
    }
}

/**
 * Same structure as ParentCategoryItemContent, applied to domain models: it uses children to
 * decide whether a row expands and id for the expanded check.
 */
internal fun ChildCategoryItemContent(
    parentCategories: List<ParentCategory>,
    expandedState: MutableState<List<String>>,
    onCategoryCheckedChange: (Category2) -> Unit,
    selectedCategories: List<Category2>
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val parent = parentCategories[index]
    if (parent.children.isNotEmpty()) {
        // Rebuilt only when expandedState or parent changes, as in the UI-model variant.
        val toggle = remember(expandedState, parent) { ItemToggleAction(parent, expandedState) }
        CategoryRowExpandableCheckable(
            onClickExpand = toggle,
            onCheckedChange = onCategoryCheckedChange,
            parentCategory = parent,
            selectedCategories = selectedCategories,
            expanded = expandedState.value.contains(parent.id)
        )
    } else {
        // Leaf parents are drawn as a plain CategoryRow with EmptyAction as their click handler,
        // so onCategoryCheckedChange is never wired to them here.
        CategoryRow(
            onClick = EmptyAction,
            category = parent
        )
    }
}
