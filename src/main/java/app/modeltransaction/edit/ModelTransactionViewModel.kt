/*
 * Backs the form that creates or edits a saved expense or income model, choosing the kind from the
 * "modelType" saved-state entry. Construction starts several coroutines. One prefills the form
 * from an existing model when "modelId" is present, and others stream currencies, icons, balance
 * visibility, categories and wallets into the UI state or the category and wallet holders. The
 * screen reads those holders through the getters and sends user actions to onEvent. On save, the
 * form is validated and the keyboard text is parsed. A saver model is then built and either
 * inserted or updated, after which goBack tells the screen to leave.
 */
package app.modeltransaction.edit

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.wallet.bottomsheet.WalletsCheckableState
import category.ui.toCategoryUi
import category.ui.toParentCategoryUi
import app.common.UiText
import dagger.Lazy as LazyDependency
import app.model.saver.ExpenseSaverModel
import app.model.saver.IncomeSaverModel
import modelrepository.ExpenseModelRepository as ModelExpenseRepository
import modelrepository.IncomeModelRepository as ModelIncomeRepository
import app.money.AmountInfo
import app.tracking.ActionCounter
import app.transaction.TitleValidator
import app.ui.keyboard.KeyboardStateImpl
import app.wallet.balance.UserWalletsProvider
import com.velreto.valdato.R
import com.velreto.valdato.category.presentation.bottom_sheet.CategoryGroupsState
import com.velreto.valdato.core.domain.use_case.ParseKeyboardTextToCurrencyBigDecimal
import com.velreto.valdato.core.domain.use_case.ParseKeyboardTextToCurrencyBigDecimal.KeyboardTextToBigDecimalResult
import com.velreto.valdato.core.presentation.component.graphic.SortIconsScope
import app.currency.GetCurrenciesDisplay
import app.currency.GetUserCurrencyUseCase as GetUserCurrencyValue
import app.currency2.DataStoreSource as GetMustShowBalance
import app.format.DecimalSeparatorProvider as GetDecimalSeparator
import icons.IconsSorter as GetIconsInfo
import com.velreto.valdato.model_transaction.presentation.ModelTransactionType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import usecase.GetExpensesParentCategoriesSortByNameInSelectedWorkspace
import usecase.GetIncomeParentCategoriesSortByNameInSelectedWorkspace as GetIncomeParentCategoriesSortedByNameInSelectedWorkspace
import usecase.GetMostUsedExpenseCategoriesInSelectedWorkspace
import usecase.GetMostUsedIncomeCategoriesInSelectedWorkspace

/**
 * The expense and income dependencies come in pairs. Each use case is wrapped in a dagger Lazy and
 * resolved in init only for the branch matching modelType, so the other type's use case is never
 * created.
 */
class ModelTransactionViewModel(
    savedStateHandle: SavedStateHandle,
    getDecimalSeparator: GetDecimalSeparator,
    getExpensesParentCategoriesSortByNameInSelectedWorkspace: LazyDependency<GetExpensesParentCategoriesSortByNameInSelectedWorkspace>,
    getIncomeParentCategoriesSortByNameInSelectedWorkspace: LazyDependency<GetIncomeParentCategoriesSortedByNameInSelectedWorkspace>,
    getMostUsedExpenseCategoriesInSelectedWorkspace: LazyDependency<GetMostUsedExpenseCategoriesInSelectedWorkspace>,
    getMostUsedIncomeCategoriesInSelectedWorkspace: LazyDependency<GetMostUsedIncomeCategoriesInSelectedWorkspace>,
    getCurrenciesDisplay: GetCurrenciesDisplay,
    getIconsSorted: GetIconsInfo,
    showBalance: GetMustShowBalance,
    getUserCurrencyValue: GetUserCurrencyValue,
    private val parseKeyboardTextToCurrencyBigDecimal: ParseKeyboardTextToCurrencyBigDecimal,
    private val modelTitleValidator: TitleValidator,
    private val modelExpenseRepository: ModelExpenseRepository,
    private val modelIncomeRepository: ModelIncomeRepository,
    private val insertExpenseModelInSelectedWorkspace: InsertExpenseModelInSelectedWorkspace,
    private val insertIncomeModelInSelectedWorkspace: InsertIncomeModelInSelectedWorkspace,
    getAllWalletsWithFinalBalanceInSelectedWorkspace: UserWalletsProvider
): ViewModel() {
    /**
     * Holds category groups, most-used categories and the current selection. The selection is
     * filled by the prefill and read by validation and save.
     */
    private val categories = CategoryGroupsState(true)
    private val wallets = WalletsCheckableState()
    /**
     * Built with the device decimal separator, so the text later handed to the parser uses that
     * same separator.
     */
    private val amountInput = KeyboardStateImpl(getDecimalSeparator.getDecimalSeparator())

    /**
     * Read once at construction and used as the default selected currency until a prefill or
     * OnCurrencyChange replaces it.
     */
    private val currencyCode = getUserCurrencyValue()
    private val uiState = MutableStateFlow(ModelAddState(selectedCurrency = currencyCode))
    private val uiStateFlow = uiState.asStateFlow()

    /**
     * A missing key fails checkNotNull with IllegalStateException, and a name that is not an enum
     * constant makes valueOf throw IllegalArgumentException, so the screen cannot start without a
     * valid type.
     */
    private val modelType =
        ModelTransactionType.valueOf(checkNotNull(savedStateHandle.get<String>("modelType")))

    /**
     * Null means a new model is being created. Non-null means an existing one is being edited, and
     * the id is copied into the saver model so that save updates that record.
     */
    private val modelId = savedStateHandle.get<String>("modelId")

    init {
        // The prefill runs in its own coroutine, so init keeps subscribing to the other flows
        // without waiting for the repository.
        viewModelScope.launch {
            if(modelId != null) {
                callSaveModel(modelId)
            }
        }

        viewModelScope.launch {
            // currencies and icons
            uiState.update {
                // The icon list is sorted in the scope for the model's kind, so expense and income
                // forms get their own ordering.
                val scope = when(modelType) {
                    ModelTransactionType.Expense -> SortIconsScope.ExpenseCategoryScope
                    ModelTransactionType.Income -> SortIconsScope.IncomeCategoryScope
                }
                it.copy(
                    currencies = getCurrenciesDisplay(),
                    icons = getIconsSorted(scope)
                )
            }
        }

        // show balance
        showBalance.store
            .onEach { value ->
                uiState.update { it.copy(
                    showBalance = value
                ) }
            }
            .launchIn(viewModelScope)

        // categories
        val parentCategoriesFlow = when (modelType) {
            // get() resolves the lazy use case, and the trailing () invokes it to obtain the flow
            // of parent categories sorted by name.
            ModelTransactionType.Expense -> getExpensesParentCategoriesSortByNameInSelectedWorkspace.get()()
            ModelTransactionType.Income -> getIncomeParentCategoriesSortByNameInSelectedWorkspace.get()()
        }
        parentCategoriesFlow
            .map { parents -> parents.map { it.toParentCategoryUi() } }
            .onEach { categories.setGroups(it) }
            .launchIn(viewModelScope)

        // Most-used categories are mapped to UI items by CategoryUiListMapper and kept apart from
        // the grouped list in the same holder.
        val mostUsedCategoriesFlow = when (modelType) {
            ModelTransactionType.Expense -> getMostUsedExpenseCategoriesInSelectedWorkspace.get()()
            ModelTransactionType.Income -> getMostUsedIncomeCategoriesInSelectedWorkspace.get()()
        }
        mostUsedCategoriesFlow
            .map(CategoryUiListMapper())
            .onEach { mostUsed -> categories.setMostUsed(mostUsed) }
            .launchIn(viewModelScope)

        // wallets
        getAllWalletsWithFinalBalanceInSelectedWorkspace.observeUserWallets()
            .onEach { userWallets ->
                wallets.setWallets(userWallets)
            }
            .launchIn(viewModelScope)

    }

    /**
     * Takes only the first emission of the repository flow and suspends until one arrives, so
     * later changes to the stored model do not overwrite what the user is editing.
     */
    private suspend fun callSaveModel(modelId: String) {
        // to edit a model, can be a expense model or income model.
        val model = when (modelType) {
            ModelTransactionType.Expense -> modelExpenseRepository.get(modelId).first()
            ModelTransactionType.Income -> modelIncomeRepository.get(modelId).first()
        }

        uiState.update { it.copy(
            title = model.title,
            selectedCurrency = model.amountInfo.currency,
            selectedIcon = model.iconId
        ) }

        // Expense amounts are stored negative, so the absolute value is shown. A stored -12.50
        // appears as 12.50 and becomes negative again in saveExpense.
        amountInput.setAmount(model.amountInfo.amount.abs())

        categories.setSelected(model.categories.map { it.toCategoryUi() })

        val wallet = model.wallet
        // When the model has no wallet, the wallet selection is left as it is.
        if (wallet != null) {
            wallets.select(wallet)
        }
    }

    fun onEvent(event: ModelAddAction) {
        when(event) {
            is ModelAddAction.OnCurrencyChange -> {
                uiState.update { it.copy(selectedCurrency = event.currency) }
            }

            // Clearing after the UI has shown the message keeps the same error from being shown
            // again on the next state emission.
            ModelAddAction.OnErrorMessageShown -> {
                clearMessage()
            }

            // Resetting goBack after navigation keeps a later emission from triggering navigation
            // a second time.
            ModelAddAction.OnGoneBack -> {
                clearDialog()
            }

            ModelAddAction.OnSaveModel -> {
                when (modelType) {
                    ModelTransactionType.Expense -> saveExpense()
                    ModelTransactionType.Income -> saveIncome()
                }
            }

            is ModelAddAction.OnTitleChange -> {
                uiState.update { it.copy(title = event.value) }
            }

            is ModelAddAction.OnIconChange -> {
                uiState.update { it.copy(selectedIcon = event.selectedIcon) }
            }
        }
    }

    fun getCategories() = categories

    fun getAmountInput() = amountInput

    fun getUiStateFlow() = uiStateFlow

    fun getWallets() = wallets

    /**
     * Checks run in order and stop at the first failure, which leaves its message in errorMessage.
     * The title is trimmed before validation, and only an EmptyTitle result blocks saving. At
     * least one category must be selected. The amount is not checked here; each save method parses
     * it afterwards.
     */
    private fun isFormValid(): Boolean {
        // Check Model Title
        val title = uiState.value.title.trim()
        if (modelTitleValidator.validateTitle(title) is TitleValidator.TitleValidationResult.EmptyTitle) {
            uiState.update { it.copy(
                errorMessage = UiText.ResourceText(R.string.empty_model_title_msg),
            ) }
            return false
        }

        // Check Model Category
        if (categories.selected.isEmpty()) {
            uiState.update { it.copy(
                errorMessage = UiText.ResourceText(R.string.empty_categories_details_message),
            ) }
            return false
        }

        return true
    }

    private fun clearMessage() {
        uiState.update { it.copy(errorMessage = null) }
    }

    private fun clearDialog() {
        uiState.update { it.copy(goBack = false) }
    }

    /**
     * The state is read inside the coroutine, so the save uses the form as it stands when the
     * coroutine runs. The steps are validation, then parsing, then the write, and any failure
     * returns before the repository is touched.
     */
    private fun saveExpense() {
        viewModelScope.launch {
            // Check form
            if (!isFormValid())
                return@launch

            // Parse amount
            val parsed = parseKeyboardTextToCurrencyBigDecimal(amountInput.text, uiState.value.selectedCurrency)
            // Failure and InvalidAmount both show the same invalid-amount message and stop the
            // save.
            if (parsed is KeyboardTextToBigDecimalResult.Failure) {
                uiState.update { it.copy(
                    errorMessage = UiText.ResourceText(R.string.invalid_amount_error)
                ) }
                return@launch
            }
            if (parsed is KeyboardTextToBigDecimalResult.InvalidAmount) {
                uiState.update { it.copy(
                    errorMessage = UiText.ResourceText(R.string.invalid_amount_error)
                ) }
                return@launch
            }
            // Reaching this cast means neither rejected result matched, and the value is taken as
            // Success.
            val amount = (parsed as KeyboardTextToBigDecimalResult.Success).bigDecimal

            val currency = uiState.value.selectedCurrency
            val categoryIds = categories.selected.map { it.id }
            // Only the first selected wallet is saved, and walletId is null when none is selected.
            val walletId = wallets.getSelected().firstOrNull()?.id
            val title = uiState.value.title.trim()
            val icon = uiState.value.selectedIcon

            // Expense amounts are stored as negative values
            val amountInfo = AmountInfo(
                amount = amount.abs().negate(),
                currency = currency
            )

            val model = ExpenseSaverModel(modelId, title, categoryIds, walletId, icon, amountInfo)

            // The same saver model goes to insert when creating and to the repository update when
            // editing, distinguished only by modelId.
            if (modelId == null) {
                insertExpenseModelInSelectedWorkspace(model)
            } else {
                modelExpenseRepository.update(model)
            }

            // Counted only after the expense write has finished, since the preceding calls run
            // first in this coroutine.
            ActionCounter.registerAction()

            // Setting goBack only after the write completes means the screen leaves only once the
            // data is stored.
            uiState.update { it.copy(
                goBack = true
            ) }
        }
    }

    /**
     * Follows the same validation, parsing and insert-or-update path as saveExpense, except for
     * the sign of the amount.
     */
    private fun saveIncome() {
        viewModelScope.launch {
            // Check form
            if (!isFormValid())
                return@launch

            // Parse amount
            val parsed = parseKeyboardTextToCurrencyBigDecimal(amountInput.text, uiState.value.selectedCurrency)
            if (parsed is KeyboardTextToBigDecimalResult.Failure) {
                uiState.update { it.copy(
                    errorMessage = UiText.ResourceText(R.string.invalid_amount_error)
                ) }
                return@launch
            }
            if (parsed is KeyboardTextToBigDecimalResult.InvalidAmount) {
                uiState.update { it.copy(
                    errorMessage = UiText.ResourceText(R.string.invalid_amount_error)
                ) }
                return@launch
            }
            val amount = (parsed as KeyboardTextToBigDecimalResult.Success).bigDecimal

            val currency = uiState.value.selectedCurrency
            val categoryIds = categories.selected.map { it.id }
            val walletId = wallets.getSelected().firstOrNull()?.id
            val title = uiState.value.title.trim()
            val icon = uiState.value.selectedIcon

            // Income is stored as a positive value: both 20 and -20 become 20.
            val amountInfo = AmountInfo(
                amount = amount.abs(),
                currency = currency
            )

            val model = IncomeSaverModel(modelId, title, categoryIds, walletId, icon, amountInfo)

            if (modelId == null) {
                insertIncomeModelInSelectedWorkspace(model)
            } else {
                modelIncomeRepository.update(model)
            }

            // No action is registered on this path; the screen is only told to go back.
            uiState.update { it.copy(
                goBack = true
            ) }
        }
    }
}
