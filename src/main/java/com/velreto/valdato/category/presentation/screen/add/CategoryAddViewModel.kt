/*
 * Backs the add-category screen. uiState holds the user's edits. The parent-category list comes
 * from the income or expense use case, switched by categoryType, and combine merges the two into
 * the public state. Effects go through a Channel exposed with receiveAsFlow, so each effect
 * reaches one collector. On save the form is validated and the chosen parent is loaded. The new
 * child is then appended to the parent's existing children, and the whole group is written back
 * through the matching repository before signalling to go back.
 */
package com.velreto.valdato.category.presentation.screen.add

import analytics.Analytics
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.category.model.ParentCategory
import categoryrepository.ExpenseParentCategoryRepository
import categoryrepository.IncomeParentCategoryRepository
import com.velreto.valdato.category.domain.CategoryAddError
import com.velreto.valdato.category.presentation.CategoryType
import com.velreto.valdato.core.presentation.component.graphic.SortIconsScope
import icons.IconsSorter
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mapper.toCategory
import model.CategoryGroupSaveParams
import model.ChildCategoryItem
import usecase.GetExpensesParentCategoriesSortByNameInSelectedWorkspace
import usecase.GetIncomeParentCategoriesSortByNameInSelectedWorkspace

class CategoryAddViewModel(
    private val getIconsSorted: IconsSorter,
    getExpensesParentCategoriesSortByNameInSelectedWorkspace: GetExpensesParentCategoriesSortByNameInSelectedWorkspace,
    getIncomeParentCategoriesSortByNameInSelectedWorkspace: GetIncomeParentCategoriesSortByNameInSelectedWorkspace,
    private val expenseParentCategoryRepository: ExpenseParentCategoryRepository,
    private val incomeParentCategoryRepository: IncomeParentCategoryRepository,
) : ViewModel() {

    /**
     * The icons start sorted for the expense scope, matching the default EXPENSES type.
     */
    private val uiState = MutableStateFlow(
        CategoryAddState(iconGroups = getIconsSorted.sortIcons(SortIconsScope.ExpenseCategoryScope))
    )

    /**
     * flatMapLatest cancels the previous use case's flow whenever a new type value arrives. Each
     * parent is converted with toCategory, and only its parentCategory is kept.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val parentCategories = uiState
        .map { it.categoryType }
        .flatMapLatest { categoryType ->
            when (categoryType) {
                CategoryType.INCOME -> getIncomeParentCategoriesSortByNameInSelectedWorkspace()
                else -> getExpensesParentCategoriesSortByNameInSelectedWorkspace()
            }
        }
        .map { parents -> parents.map { it.toCategory().parentCategory } }

    /**
     * combine emits only after both uiState and parentCategories have emitted. Until then state is
     * a plain CategoryAddState(), which has no icon groups. WhileSubscribed(5_000) keeps the
     * upstream running for five seconds after the last collector leaves.
     */
    val state: StateFlow<CategoryAddState> = combine(uiState, parentCategories) { state, parents ->
        state.copy(parentCategories = parents)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), CategoryAddState())

    /**
     * A Channel built with no arguments is a rendezvous channel, so send suspends until a
     * collector receives the effect.
     */
    private val eventChannel = Channel<CategoryAddEffect>()
    val snackbarMessage = eventChannel.receiveAsFlow()

    /**
     * Checks run in order, so only the first failure is reported; a blank name is reported ahead
     * of a missing icon. isBlank also treats a whitespace-only name such as "  " as empty.
     */
    private fun validate(state: CategoryAddState): CategoryAddError? = when {
        state.categoryName.isBlank() -> CategoryAddError.EMPTY_NAME
        state.categoryIcon == null -> CategoryAddError.MISSING_ICON
        state.parentCategory == null -> CategoryAddError.MISSING_PARENT_CATEGORY
        else -> null
    }

    private fun saveCategory() {
        viewModelScope.launch {
            // The form is read once, at launch; edits made while the save is running are not
            // included.
            val state = uiState.value
            val error = validate(state)
            if (error != null) {
                eventChannel.send(CategoryAddEffect.OnValidatorError(error))
                return@launch
            }
            // The two !! are covered by validate, which returns null only when both the parent and
            // the icon are set.
            val parentId = state.parentCategory!!.id
            // filterNotNull().first() suspends until the repository emits a non-null parent, then
            // uses that first one.
            val parent: ParentCategory = when (state.categoryType) {
                CategoryType.INCOME -> incomeParentCategoryRepository.getById(parentId)
                else -> expenseParentCategoryRepository.getById(parentId)
            }.filterNotNull().first()

            // The new child has no id yet, and its name is trimmed, so "  Rent " is saved as
            // "Rent".
            val newChild = ChildCategoryItem(
                id = null,
                name = state.categoryName.trim(),
                icon = state.categoryIcon!!,
                parentId = parentId
            )
            // The group is sent whole, with the existing children first, each pointed at parentId,
            // and the new child last.
            val params = CategoryGroupSaveParams(
                id = parent.id,
                name = parent.name,
                icon = parent.icon,
                children = parent.childCategories.map { child ->
                    ChildCategoryItem(id = child.id, name = child.name, icon = child.icon, parentId = parentId)
                } + newChild
            )

            // Any type other than INCOME goes to the expense repository and logs the expense
            // event.
            when (state.categoryType) {
                CategoryType.INCOME -> {
                    incomeParentCategoryRepository.update(params)
                    Analytics.logEvent(event = "income_category")
                }

                else -> {
                    expenseParentCategoryRepository.update(params)
                    Analytics.logEvent(event = "expense_category")
                }
            }

            // OnGoBack is sent only after the update call has returned.
            eventChannel.send(CategoryAddEffect.OnGoBack)
        }
    }

    fun onAction(action: CategoryAddEvent) {
        when (action) {
            is CategoryAddEvent.OnCategoryNameChanged ->
                uiState.update { it.copy(categoryName = action.name) }

            is CategoryAddEvent.OnCategoryIconChanged ->
                uiState.update { it.copy(categoryIcon = action.iconId) }

            is CategoryAddEvent.OnCategoryTypeChanged ->
                uiState.update {
                    // Changing the type also clears the chosen parent, which belongs to the other
                    // list, and re-sorts the icons for the new scope.
                    val scope = when (action.categoryType) {
                        CategoryType.INCOME -> SortIconsScope.IncomeCategoryScope
                        else -> SortIconsScope.ExpenseCategoryScope
                    }
                    it.copy(
                        categoryType = action.categoryType,
                        parentCategory = null,
                        iconGroups = getIconsSorted.sortIcons(scope)
                    )
                }

            is CategoryAddEvent.OnParentCategoryChanged ->
                uiState.update { it.copy(parentCategory = action.parentCategory) }

            // Saving runs in a coroutine, so onAction returns before validation has happened.
            CategoryAddEvent.OnSaveCategory -> saveCategory()
        }
    }
}
