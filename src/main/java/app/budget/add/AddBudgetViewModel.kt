/*
 * Backs a screen that creates a new budget or edits an existing one. On construction, if saved
 * state holds a real budget id, it loads that budget once and copies its fields into the shared
 * BudgetFormState and into the amount keyboard state. Categories, most-used categories, wallets
 * and the balance-visibility flag are exposed as StateFlows that keep their upstream alive for
 * five seconds after the last collector leaves. save() first validates synchronously and writes
 * the first failing rule into errorState, which stays set until clearError runs. It then parses
 * the typed amount in a coroutine, builds a BudgetInput carrying the budget id (null for a new
 * budget), inserts it, schedules the result notification and logs analytics.
 */
package app.budget.add

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import category.ui.CategoryUi
import app.category.mapper.CategoryUiMapper
import category.ui.ParentCategoryUi
import app.category.mapper.ParentCategoryUiMapper
import app.budget.model.BudgetInput
import budget.BudgetRepository
import app.common.UiText
import app.currency2.DataStoreSource as IsBalanceShown
import com.velreto.valdato.core.domain.use_case.ParseKeyboardTextToCurrencyBigDecimal
import com.velreto.valdato.core.domain.use_case.ParseKeyboardTextToCurrencyBigDecimal.KeyboardTextToBigDecimalResult as ParseResult
import app.currency2.SetFlagUseCase as SetIsBalanceShown
import app.notifications.ScheduleBudgetResultNotification
import app.ui.keyboard.KeyboardStateImpl
import app.wallet.balance.UserWalletsProvider
import app.wallet.Wallet2 as Wallet
import app.currency.GetUserCurrencyUseCase
import usecase.GetExpensesParentCategoriesSortByNameInSelectedWorkspace as GetExpenseParentCategoriesSortByNameUseCase
import usecase.GetMostUsedExpenseCategoriesInSelectedWorkspace as GetMostUsedExpenseCategoriesUseCase
import app.budget.usecase.InsertBudgetUseCase
import app.format.DecimalSeparatorProvider as GetDecimalSeparatorUseCase
import com.velreto.valdato.R
import com.velreto.valdato.budget.presentation.screen.add.components.BudgetRecurrence
import com.velreto.valdato.core.presentation.component.graphic.SortIconsScope
import icons.IconsSorter as GetSortedIconsUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AddBudgetViewModel(
    getUserCurrencyValue: GetUserCurrencyUseCase,
    getExpensesParentCategoriesSortByNameInSelectedWorkspace: GetExpenseParentCategoriesSortByNameUseCase,
    insertBudgetInSelectedWorkspace: InsertBudgetUseCase,
    isBalanceShown: IsBalanceShown,
    parseKeyboardTextToCurrencyBigDecimal: ParseKeyboardTextToCurrencyBigDecimal,
    setIsBalanceShown: SetIsBalanceShown,
    private val budgetRepository: BudgetRepository,
    scheduleBudgetResultNotification: ScheduleBudgetResultNotification,
    getIconsSorted: GetSortedIconsUseCase,
    getMostUsedExpenseCategoriesInSelectedWorkspace: GetMostUsedExpenseCategoriesUseCase,
    getDecimalSeparator: GetDecimalSeparatorUseCase,
    savedStateHandle: SavedStateHandle,
    getAllWalletsWithFinalBalanceInSelectedWorkspace: UserWalletsProvider
) : ViewModel() {

    private val insertBudget = insertBudgetInSelectedWorkspace
    private val currencyParser = parseKeyboardTextToCurrencyBigDecimal
    private val setBalanceShown = setIsBalanceShown
    private val scheduleNotification = scheduleBudgetResultNotification

    /**
     * Read once at construction; the same code is used both to parse the typed amount and as the
     * saved budget's currency.
     */
    val userCurrency: String =
        getUserCurrencyValue()

    val formState = BudgetFormState()

    /**
     * Holds the amount text typed on the custom keyboard using the device decimal separator;
     * validateForm and save read its text, and editing fills it from the stored amount.
     */
    val decimalSeparatorFormatter = KeyboardStateImpl(getDecimalSeparator.getDecimalSeparator())

    /**
     * Null means a new budget is being created. This must stay declared above the init block,
     * because Kotlin runs initializers in order and the launched coroutine reads it.
     */
    private val budgetId: String? =
        sanitizeBudgetId(savedStateHandle.get<String>("budgetId"))

    init {
        viewModelScope.launch {
            val id = budgetId ?: return@launch
            // Suspends until the repository emits a non-null budget, so an id with no stored
            // budget leaves this coroutine waiting until the scope is cancelled.
            val budget = budgetRepository.getBudget(id).filterNotNull().first()

            formState.updateTitle(budget.title)
            formState.updateCategories(budget.categories.map(CategoryUiMapper::map))
            formState.updateWallets(budget.wallets)
            // Recurrence is applied before the end date: updateRecurrence pre-fills a default end
            // date, and the next line replaces it with the stored one.
            formState.updateRecurrence(budget.recurrence)
            formState.updateEndDate(budget.endDate)
            // A missing stored start date or interval leaves the form's current value (null by
            // default) in place.
            budget.startDate?.let { formState.updateStartDate(it) }
            budget.interval?.let { formState.updateInterval(it) }
            decimalSeparatorFormatter.setAmount(budget.amount)
        }
    }

    /**
     * Shows the balance as true until the store emits its first value.
     */
    val balanceShownState = isBalanceShown.store
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    /**
     * mapLatest drops the mapping of an older list as soon as a newer one arrives.
     */
    val expenseCategoriesState: StateFlow<List<ParentCategoryUi>> =
        getExpensesParentCategoriesSortByNameInSelectedWorkspace()
            .mapLatest { categories ->
                categories.map(ParentCategoryUiMapper::map)
            }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val mostUsedCategoriesState: StateFlow<List<CategoryUi>> =
        getMostUsedExpenseCategoriesInSelectedWorkspace()
            .map { list -> list.map(CategoryUiMapper::map) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val walletsState: StateFlow<List<Wallet>> =
        getAllWalletsWithFinalBalanceInSelectedWorkspace
            .observeUserWallets()
            .map { list -> list.map { it.wallet } }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Computed once at construction, not observed.
     */
    val icons = getIconsSorted(SortIconsScope.ExpenseCategoryScope)


    /**
     * Set by startSaving and stopSaving, and set to true again once save has inserted the budget.
     */
    private val loadingMutable = MutableStateFlow(false)
    val loadingState = loadingMutable.asStateFlow()

    private val errorMutable = MutableStateFlow<UiText?>(null)
    val errorState = errorMutable.asStateFlow()

    // The navigation placeholder means no budget id was passed
    private fun sanitizeBudgetId(id: String?): String? {
        if (id == null) return null
        if (id == "{budgetId}") return null
        return id
    }

    fun startSaving() {
        loadingMutable.value = true
    }

    fun stopSaving() {
        loadingMutable.value = false
    }

    /**
     * Checks run in order and only the first failure is reported. For example, a blank title with
     * no wallets shows only the title error. Returns true when no rule matches.
     */
    private fun validateForm(): Boolean {
        when {
            formState.title.isBlank() -> {
                errorMutable.value = UiText.ResourceText(R.string.error_invalid_title)
                return false
            }

            decimalSeparatorFormatter.text.isBlank() -> {
                errorMutable.value = UiText.ResourceText(R.string.error_invalid_amount)
                return false
            }

            formState.categories.isEmpty() -> {
                errorMutable.value = UiText.ResourceText(R.string.error_invalid_expense_categories)
                return false
            }

            formState.wallets.isEmpty() -> {
                errorMutable.value = UiText.ResourceText(R.string.error_invalid_wallet_for_budget)
                return false
            }

            formState.recurrence == null -> {
                errorMutable.value = UiText.ResourceText(R.string.error_invalid_recurrence)
                return false
            }

            // Only the Once recurrence requires a start date; other recurrences leave it optional.
            formState.recurrence == BudgetRecurrence.Once && formState.startDate == null -> {
                errorMutable.value = UiText.ResourceText(R.string.date_validation_start_required)
                return false
            }

            // isAfter is strict, so a start date equal to the end date passes.
            formState.recurrence == BudgetRecurrence.Once
                    && formState.startDate != null
                    && formState.startDate?.isAfter(formState.endDate) == true -> {
                errorMutable.value = UiText.ResourceText(R.string.date_validation_start_after_end)
                return false
            }
        }
        return true
    }

    fun save() {
        // Validation runs before any coroutine starts, so a failure returns without touching the
        // loading flag.
        if (!validateForm()) return

        viewModelScope.launch {
            val title = formState.title
            val text = decimalSeparatorFormatter.text
            val res = currencyParser.parse(text, userCurrency)

            // Non-blank text can still fail here, for example when parsing rejects it for this
            // currency.
            if (res == ParseResult.InvalidAmount || res == ParseResult.Failure) {
                errorMutable.value = UiText.ResourceText(R.string.error_invalid_amount)
                return@launch
            }

            // The cast relies on Success being the only remaining result; any other result type
            // would throw ClassCastException.
            val currencyBigDecimal = (res as ParseResult.Success).bigDecimal
            val categories = formState.categories.map { it.id }
            val wallets = formState.wallets.map { it.id }
            // validateForm has already rejected a null recurrence. Because recurrence is only set
            // through updateRecurrence, which always fills a missing end date, the end date is
            // also non-null here.
            val recurrence = checkNotNull(formState.recurrence)
            val endDate = checkNotNull(formState.endDate)
            val startDate = formState.startDate
            val interval = formState.interval

            val budget = BudgetInput(
                id = budgetId,
                title = title,
                amount = currencyBigDecimal,
                currency = userCurrency,
                recurrence = recurrence,
                startDate = startDate,
                endDate = endDate,
                categories = categories,
                wallets = wallets,
                interval = interval
            )

            // These steps run in sequence in the coroutine, so the notification is scheduled and
            // analytics logged only after insertBudget returns.
            insertBudget(budget)
            scheduleNotification()
            Analytics.logBudgetSaved()
            loadingMutable.value = true
        }
    }

    /**
     * The only place the error is reset; successful validation does not clear an earlier error.
     */
    fun clearError() {
        errorMutable.value = null
    }
}
