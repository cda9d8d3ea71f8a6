package com.velreto.valdato.category.presentation.bottom_sheet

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
import model.Category
import app.theme.cornerRadius

@Composable
fun CategoriesCheckableBottomSheet(
    modifier: Modifier = Modifier,
    goToAdd: () -> Unit,
    onItemClick: (() -> Unit)?,
    state: CategoryGroupsState,
) {
    val isSelectAllChecked = rememberSaveable { mutableStateOf(true) }
    val listCategory = rememberSaveable { mutableStateOf(emptyList<Category>()) }
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .padding(MaterialTheme.cornerRadius.extra),
    ) {
        item(content = CategoryTitleItem(goToAdd))
        if (state.isMultiSelect) {
            item(content = CategoryRowItem(modifier, state, onItemClick))
        }
        if (state.filteredGroups.isNotEmpty()) {
            item(content = CategoryDropdownItem(state, isSelectAllChecked, onItemClick))
        }

        val groups = state.groups
        val keyFunction: (Category) -> Any = { item -> item.category.id }
        val contentTypeFunction: (Category) -> Any = { parentCategory -> parentCategory.children.isNotEmpty() }
        items(
            count = groups.size,
            key = ItemMapperA(keyFunction, groups),
            contentType = ItemMapperB(contentTypeFunction, groups),
            itemContent = CategoryItemsRenderer(groups, state, listCategory, onItemClick),
        )
    }
}

@Composable
fun CategoriesCheckableBottomSheet(
    modifier: Modifier = Modifier,
    onCheckedChange: (Category) -> Unit,
    createCategory: ((String?, String?, String?) -> Unit)?,
    goToCreateCategory: ((String?) -> Unit)?,
    isSelected: Boolean,
    goToAdd: () -> Unit,
    parentCategories: List<Category>,
    mostUsedCategories: List<Category>,
    selectedCategories: List<Category>,
) {
    val isSelectAllChecked = rememberSaveable { mutableStateOf(true) }
    val listCategory = rememberSaveable { mutableStateOf(emptyList<Category>()) }
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .padding(MaterialTheme.cornerRadius.extra),
    ) {
        item(content = CategoryFooterItem(goToAdd))
        if (createCategory != null) {
            item(content = ThemedItemContent(modifier, isSelected, goToCreateCategory, createCategory))
        }
        if (mostUsedCategories.isNotEmpty()) {
            item(
                content = CategoryHeaderItem(
                    mostUsedCategories,
                    isSelectAllChecked,
                    onCheckedChange,
                    selectedCategories
                )
            )
        }

        val keyFunction: (Category) -> Any = { item -> item.category.id }
        val contentTypeFunction: (Category) -> Any = { parentCategory -> parentCategory.children.isNotEmpty() }
        items(
            count = parentCategories.size,
            key = ItemMapperC(keyFunction, parentCategories),
            contentType = ItemMapperD(contentTypeFunction, parentCategories),
            itemContent = ParentCategoryItemContent(parentCategories, listCategory, onCheckedChange, selectedCategories),
        )
    }
}

@Composable
fun CategoriesCheckableBottomSheet(
    onCategoryCheckedChange: (Category2) -> Unit,
    isSelected: Boolean,
    onSelectAllClick: (Boolean) -> Unit,
    isAllSelected: Boolean,
    onItemClick: (() -> Unit)?,
    parentCategories: List<Category2>,
    mostUsedCategories: List<Category2>,
    selectedCategories: List<Category2>,
    modifier: Modifier = Modifier,
) {
    val isSelectAllChecked = rememberSaveable { mutableStateOf(true) }
    val listCategory = rememberSaveable { mutableStateOf(emptyList<Category2>()) }
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .padding(MaterialTheme.cornerRadius.extra),
    ) {
        item(content = TitleItem(onItemClick))
        if (isSelected) {
            item(content = SelectAllItem(isAllSelected, onSelectAllClick))
        }
        if (mostUsedCategories.isNotEmpty()) {
            item(
                content = ExpandableListItem(
                    isSelectAllChecked,
                    onCategoryCheckedChange,
                    selectedCategories,
                    mostUsedCategories
                )
            )
        }

        val keyFunction: (Category2) -> Any = { item -> item.id }
        val contentTypeFunction: (Category2) -> Any = { parentCategory -> parentCategory.children.isNotEmpty() }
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

internal fun readSelectedListSecond(state: MutableState<List<Category>>) = state.value

internal fun writeSelectedListSecond(
    state: MutableState<List<Category>>,
    value: List<Category>,
) {
    state.value = value
}
