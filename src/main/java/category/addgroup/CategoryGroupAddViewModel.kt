/*
 * Backs a form for creating a new parent category group or editing an existing one, for either
 * expenses or income. The navigation route decides the mode: when it carries an id and a type, the
 * first collection of `state` loads that parent from the matching repository and switches the form
 * into edit mode. Every start of collection also loads the icon groups for the type. Screen input
 * arrives through `onAction` and changes one `MutableStateFlow`. Saving validates the form, writes
 * it through a repository (edit) or an insert use case (create), and then sends one-shot effects
 * through `eventFlow`.
 */
package category.addgroup

import analytics.Analytics
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import categoryname.GetOtherCategoryName
import com.velreto.valdato.category.presentation.CategoryType
import com.velreto.valdato.core.presentation.component.graphic.SortIconsScope
import icons.IconsSorter
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.WhileSubscribed
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.CategoryGroupSaveParams
import model.ChildCategoryItem
import navigation.CategoryRoutes
import categoryrepository.ExpenseParentCategoryRepository as CategoryRepository
import categoryrepository.IncomeParentCategoryRepository
import usecases.CategoryGroupAddDataValidator
import usecases.InsertExpenseParentCategory
import usecases.InsertIncomeParentCategory
import validation.ValidationResult
import kotlin.time.Duration.Companion.seconds

class CategoryGroupAddViewModel(
    private val getIconsSorted: IconsSorter,
    private val categoryGroupAddDataValidator: CategoryGroupAddDataValidator,
    private val insertExpenseParentCategoryInSelectedWorkspace: InsertExpenseParentCategory,
    private val insertIncomeParentCategoryInSelectedWorkspace: InsertIncomeParentCategory,
    private val getOtherCategoryName: GetOtherCategoryName,
    private val expenseParentCategoryRepository: CategoryRepository,
    private val incomeParentCategoryRepository: IncomeParentCategoryRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    private val navArgs = savedStateHandle.toRoute<CategoryRoutes.CategoryGroupAddArgs>()
    /**
     * `valueOf` throws `IllegalArgumentException` when the route string matches no `CategoryType`
     * constant, and a missing route value leaves the type null.
     */
    private val categoryType: CategoryType? = navArgs.categoryType?.let { CategoryType.valueOf(it) }
    private val categoryId: String? = navArgs.categoryId

    private val uiState = MutableStateFlow(CategoryAddGroupState())
    /**
     * `onStart` runs each time `stateIn` starts collecting upstream: on the first subscriber, and
     * again after all subscribers have been gone longer than the 5-second `WhileSubscribed`
     * timeout.
     */
    val state: StateFlow<CategoryAddGroupState> = uiState
        .onStart {
            // The `isEditMode` check stops a restart of collection from reloading the category and
            // overwriting edits the user has already made. Loading needs both an id and a type.
            categoryId?.takeIf { !uiState.value.isEditMode }?.let { id ->
                categoryType?.let { type ->
                    loadParentCategory(type, id)
                }
            }
            // The icons are sorted again on every start. With a null type (create mode with no
            // type in the route) the income scope is used.
            applySortIcons(categoryType)
        }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5.seconds),
            CategoryAddGroupState()
        )

    /**
     * The channel is created with no capacity argument, so each `send` suspends until a collector
     * takes the effect. `receiveAsFlow` hands each effect to only one collector.
     */
    private val eventChannel = Channel<CategoryAddGroupEffect>()
    val eventFlow = eventChannel.receiveAsFlow()

    /**
     * Parent expense categories and parent income categories come from different repositories,
     * but share the same model.
     */
    private suspend fun loadParentCategory(categoryType: CategoryType, categoryId: String) {
        // Expense and income parents share one model, so the resulting `category` has the same
        // fields in both branches. Any other type throws inside `onStart`.
        val category = when (categoryType) {
            CategoryType.PARENT_EXPENSES -> expenseParentCategoryRepository.getById(categoryId)
            CategoryType.PARENT_INCOME -> incomeParentCategoryRepository.getById(categoryId)
            else -> throw IllegalArgumentException("Category must be a parent category")
        }.filterNotNull().first()

        uiState.update {
            // Each loaded child keeps its id and is tied to the route's `categoryId` through
            // `parentId`. Setting `isEditMode` here is what later sends saves down the update
            // path.
            it.copy(
                categoryGroupName = category.name,
                categoryGroupIcon = category.icon,
                categoryType = categoryType,
                childCategories = category.children.map { child ->
                    ChildCategoryItem(
                        id = child.id,
                        name = child.name,
                        icon = child.icon,
                        parentId = categoryId
                    )
                },
                isEditMode = true
            )
        }
    }

    private fun applySortIcons(categoryType: CategoryType?) {
        // Only the two parent types and null are accepted. Any other value throws.
        val sortIconsScope = when (categoryType) {
            null -> SortIconsScope.IncomeCategoryScope
            CategoryType.PARENT_EXPENSES -> SortIconsScope.ExpenseCategoryScope
            CategoryType.PARENT_INCOME -> SortIconsScope.IncomeCategoryScope
            else -> throw IllegalArgumentException("Category must be a parent category")
        }

        val iconGroups = getIconsSorted.sortIcons(sortIconsScope)

        uiState.update {
            it.copy(
                iconGroups = iconGroups
            )
        }
    }

    private fun isValidCategory(categoryName: String, categoryIconId: Int?): Boolean {
        // Both a non-blank name and a chosen icon are needed. For example, a name of "  " with
        // icon 5 gives false.
        return !categoryName.isBlank() && categoryIconId != null
    }

    /**
     * Used in edit mode. It keeps the route's `categoryId` so the repository updates the existing
     * group. The children are saved exactly as the form holds them, with no extra child added.
     */
    private fun createParentCategory() {
        viewModelScope.launch {
            val categoryGroupName = uiState.value.categoryGroupName
            val categoryGroupIcon = uiState.value.categoryGroupIcon
            val childCategories = uiState.value.childCategories

            val result = categoryGroupAddDataValidator.validate(categoryGroupName, categoryGroupIcon)
            if (result is ValidationResult.Error) {
                eventChannel.send(CategoryAddGroupEffect.OnValidatorError(result.error))
                return@launch
            }

            val categoryParams = CategoryGroupSaveParams(
                id = categoryId,
                name = categoryGroupName.trim(),
                icon = categoryGroupIcon!!,
                children = childCategories
            )

            // The repository is chosen by the type held in state, which
            // `OnCategoryGroupTypeChanged` can change after loading.
            when (uiState.value.categoryType) {
                CategoryType.PARENT_EXPENSES -> {
                    expenseParentCategoryRepository.update(categoryParams)
                }

                CategoryType.PARENT_INCOME -> {
                    incomeParentCategoryRepository.update(categoryParams)
                }

                else -> throw IllegalArgumentException("Category must be a parent category")
            }

            eventChannel.send(CategoryAddGroupEffect.OnGoBack)
        }
    }

    /**
     * Used in create mode. The group is built with a null id, and one more child is added after
     * the user's children. That child is named by `getOtherCategoryName` from the trimmed group
     * name and uses the group's icon.
     */
    private fun createCategoryGroup() {
        viewModelScope.launch {
            val categoryGroupName = uiState.value.categoryGroupName
            val categoryGroupIcon = uiState.value.categoryGroupIcon
            val childCategories = uiState.value.childCategories

            val result = categoryGroupAddDataValidator.validate(categoryGroupName, categoryGroupIcon)
            if (result is ValidationResult.Error) {
                eventChannel.send(CategoryAddGroupEffect.OnValidatorError(result.error))
                return@launch
            }

            // `id` and `parentId` are null because the group does not exist yet.
            val childCategoryItem = ChildCategoryItem(
                id = null,
                name = getOtherCategoryName.get(categoryGroupName.trim()),
                icon = categoryGroupIcon!!,
                parentId = null
            )

            val categoryParams = CategoryGroupSaveParams(
                id = null,
                name = categoryGroupName.trim(),
                icon = categoryGroupIcon,
                children = childCategories + childCategoryItem
            )

            when (uiState.value.categoryType) {
                CategoryType.PARENT_EXPENSES -> {
                    insertExpenseParentCategoryInSelectedWorkspace.insert(categoryParams)
                    // The analytics event is logged only after `insert` returns. If insert throws,
                    // no event is logged and no `OnGoBack` is sent.
                    Analytics.logEvent(event = "expense_category_group")
                }

                CategoryType.PARENT_INCOME -> {
                    insertIncomeParentCategoryInSelectedWorkspace.insert(categoryParams)
                    Analytics.logEvent(event = "income_category_group")
                }

                else -> throw IllegalArgumentException("Category must be a parent category")
            }

            eventChannel.send(CategoryAddGroupEffect.OnGoBack)
        }
    }

    /**
     * Commits the child-category form. If `childCategoryEditingIndex` is set, the child at that
     * index is replaced. Otherwise a new child is appended. Either way, the form fields are
     * cleared afterwards.
     */
    private fun saveChildCategory() {
        uiState.update { state ->
            if (state.childCategoryEditingIndex != null) {
                // Only the child at the editing index changes. `copy` keeps its `id` and
                // `parentId`, so an already-saved child keeps its identity.
                val updatedChildren = state.childCategories.mapIndexed { index, child ->
                    if (index == state.childCategoryEditingIndex) {
                        child.copy(
                            name = state.childCategoryName,
                            icon = state.childCategoryIcon!!
                        )
                    } else {
                        child
                    }
                }
                state.copy(
                    childCategoryName = "",
                    childCategoryIcon = null,
                    childCategories = updatedChildren,
                    canSaveChildCategory = false,
                    childCategoryEditingIndex = null
                )
            } else {
                val childItem = ChildCategoryItem(
                    id = null,
                    name = uiState.value.childCategoryName,
                    icon = uiState.value.childCategoryIcon!!,
                    parentId = null
                )

                // A new child goes to the end of the list, so a scroll effect is sent to show it.
                viewModelScope.launch {
                    eventChannel.send(CategoryAddGroupEffect.ScrollToBottom)
                }

                state.copy(
                    childCategoryName = "",
                    childCategoryIcon = null,
                    childCategories = uiState.value.childCategories + childItem,
                    canSaveChildCategory = false
                )
            }
        }
    }

    /**
     * The single entry point for screen input. Each branch either updates the state or starts one
     * of the save flows above.
     */
    fun onAction(action: CategoryAddGroupEvent) {
        when (action) {
            is CategoryAddGroupEvent.OnCategoryGroupNameChanged ->
                uiState.update {
                    it.copy(categoryGroupName = action.name)
                }

            CategoryAddGroupEvent.OnSaveCategoryGroup -> {
                // `isEditMode` becomes true only in `loadParentCategory`, so a save updates only
                // when a category was loaded from the route.
                if (uiState.value.isEditMode) {
                    createParentCategory()
                } else {
                    createCategoryGroup()
                }
            }

            CategoryAddGroupEvent.OnSaveChildCategory -> {
                saveChildCategory()
            }

            is CategoryAddGroupEvent.OnEditChildCategory ->
                uiState.update {
                    // Copies the chosen child into the child form and records its index, so the
                    // next `OnSaveChildCategory` replaces that child. An out-of-range index throws
                    // `IndexOutOfBoundsException`.
                    it.copy(
                        childCategoryName = it.childCategories[action.index].name,
                        childCategoryIcon = it.childCategories[action.index].icon,
                        canSaveChildCategory = true,
                        childCategoryEditingIndex = action.index
                    )
                }

            is CategoryAddGroupEvent.OnDeleteChildCategory ->
                uiState.update {
                    it.copy(
                        childCategories = it.childCategories
                            .toMutableList()
                            .apply {
                                // Later children shift down by one index. For example, removing
                                // index 1 from [a, b, c] leaves [a, c], with c now at index 1.
                                removeAt(action.index)
                            }.toList()
                    )
                }

            is CategoryAddGroupEvent.OnCategoryGroupTypeChanged ->
                uiState.update {
                    it.copy(
                        categoryType = action.categoryType
                    )
                }

            is CategoryAddGroupEvent.OnCategoryGroupIconChanged ->
                uiState.update {
                    it.copy(categoryGroupIcon = action.iconId)
                }

            is CategoryAddGroupEvent.OnChildCategoryNameChanged ->
                uiState.update {
                    // Save is allowed only when the new name is non-blank and an icon is already
                    // chosen.
                    it.copy(
                        childCategoryName = action.name,
                        canSaveChildCategory = isValidCategory(action.name, uiState.value.childCategoryIcon)
                    )
                }

            is CategoryAddGroupEvent.OnChildCategoryIconChanged ->
                uiState.update {
                    // Mirrors the name branch: the new icon is checked together with the name
                    // already typed.
                    it.copy(
                        childCategoryIcon = action.iconId,
                        canSaveChildCategory = isValidCategory(uiState.value.childCategoryName, action.iconId)
                    )
                }
        }
    }
}
