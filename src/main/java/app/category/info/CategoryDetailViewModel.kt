/*
 * Backs a detail screen for one category, read from the saved-state arguments as a type and an id.
 * The type chooses the source for the category header and the source for its transactions. The
 * transactions follow the dates of the range selector, and every time the dates change the
 * previous query is replaced. Those transactions then feed both the grouped list and the total. A
 * loading flag clears after the first grouped result, and balance visibility comes from a data
 * store and is flipped by writing back the inverse of its cached value.
 */
package app.category.info

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.compose.runtime.snapshotFlow
import com.velreto.valdato.category.presentation.CategoryType
import categoryrepository.ExpenseCategoryRepository
import categoryrepository.IncomeCategoryRepository
import categoryrepository.ExpenseParentCategoryRepository
import categoryrepository.IncomeParentCategoryRepository
import app.currency2.DataStoreSource
import app.currency2.SetFlagUseCase
import app.money.AmountInfo
import app.transactions.ExpenseTransactionRepository
import app.transactions.IncomeRepository
import app.transactions.Transaction
import transactionsummary.calculateTotal
import app.ui.rangetime.DefaultRangeTimeState
import category.ui.CategoryUi
import app.currency.GetUserCurrencyUseCase
import transactionusecase.GetExpensesInDatesRangeInSelectedWorkspaceUseCase
import transactionusecase.GetIncomesInDatesRangeInSelectedWorkspaceUseCase
import transactionusecase.GroupTransactionsForUserCurrencyUseCase
import java.math.BigDecimal
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class CategoryDetailViewModel(
    savedStateHandle: SavedStateHandle,
    private val expenseCategoryRepository: ExpenseCategoryRepository,
    private val incomeCategoryRepository: IncomeCategoryRepository,
    internal val expenseParentCategoryRepository: ExpenseParentCategoryRepository,
    internal val incomeParentCategoryRepository: IncomeParentCategoryRepository,
    getUserCurrencyValue: GetUserCurrencyUseCase,
    isBalanceShown: DataStoreSource,
    private val setBalanceShown: SetFlagUseCase,
    expenseTransactionRepository: ExpenseTransactionRepository,
    incomeTransactionRepository: IncomeRepository,
    groupTransactionsForUserCurrency: GroupTransactionsForUserCurrencyUseCase,
    getExpensesInDatesRangeInSelectedWorkspace: GetExpensesInDatesRangeInSelectedWorkspaceUseCase,
    getIncomesInDatesRangeInSelectedWorkspace: GetIncomesInDatesRangeInSelectedWorkspaceUseCase,
) : ViewModel() {

    /**
     * Evaluated once at construction, so every zero fallback amount below uses the currency
     * returned at that moment.
     */
    private val userCurrency = getUserCurrencyValue()

    /**
     * Reports true until the store emits. WhileSubscribed(5_000) keeps the upstream alive for five
     * seconds after the last collector leaves, so a quick resubscription does not restart it.
     */
    private val balanceShownFlow = isBalanceShown.store
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    /**
     * The !! throws if the argument is missing, and valueOf throws IllegalArgumentException for a
     * name that is not a CategoryType constant, so the screen must be opened with a valid type.
     */
    private val categoryType = CategoryType.valueOf(savedStateHandle.get<String>("categoryType")!!)

    /**
     * Throws IllegalStateException when the id argument is absent.
     */
    internal val categoryId = checkNotNull(savedStateHandle.get<String>("categoryId"))

    /**
     * Date changes reach the transactions query only through snapshot state read inside getDates,
     * because that call is observed with snapshotFlow.
     */
    private val dateRangeSelector = DefaultRangeTimeState()

    private val refreshingState = MutableStateFlow(false)

    private val refreshingFlow = refreshingState.asStateFlow()

    /**
     * Starts true and is set to false only in groupedTransactions' onEach. Nothing here sets it
     * back to true, so later date changes leave it false.
     */
    private val loadingState = MutableStateFlow(true)
    private val loading = loadingState.asStateFlow()

    /**
     * filterNotNull drops null emissions, so a category that cannot be found leaves this flow at
     * its initial null instead of re-emitting null.
     */
    private val category = when (categoryType) {
        CategoryType.EXPENSES -> expenseCategoryRepository[categoryId].filterNotNull()
        CategoryType.INCOME -> incomeCategoryRepository[categoryId].filterNotNull()
        CategoryType.PARENT_EXPENSES -> expenseParentCategoryRepository.getParent(categoryId).filterNotNull()
        CategoryType.PARENT_INCOME -> incomeParentCategoryRepository.getParent(categoryId).filterNotNull()
    }.map { CategoryUi(it.id, it.icon, it.name) }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        null
    )

    /**
     * distinctUntilChanged skips a new query when the same list of dates is produced again.
     * flatMapLatest cancels the running query whenever the range changes.
     */
    private val transactions = snapshotFlow {
        dateRangeSelector.getDates()
    }.distinctUntilChanged()
        .flatMapLatest<List<LocalDate>, List<Transaction>> { dateRange: List<LocalDate> ->
            val start = dateRange.first()
            val end = dateRange.last()
            when (categoryType) {
                // Only the entries that belong to this category are kept in each transaction
                CategoryType.EXPENSES -> expenseTransactionRepository.getExpensesByCategory(
                    categoryId,
                    start,
                    end
                ).mapLatest { expenses ->
                    expenses.map { expense ->
                        expense.copy(categories = expense.categories.filter { it.id == categoryId })
                    }
                }

                CategoryType.INCOME -> incomeTransactionRepository.observeIncomesByCategory(
                    categoryId,
                    start,
                    end
                ).mapLatest { incomes ->
                    incomes.map { income ->
                        income.copy(categories = income.categories.filter { it.id == categoryId })
                    }
                }

                // The whole workspace's expenses in the range are fetched and passed through
                // FilterCategoriesSuspend. It receives this view model, whose internal categoryId
                // and parent repositories it can reach.
                CategoryType.PARENT_EXPENSES -> getExpensesInDatesRangeInSelectedWorkspace(
                    start,
                    end
                ).mapLatest(FilterCategoriesSuspend(this@CategoryDetailViewModel))

                // Same pattern as the parent-expense branch, with incomes passed through
                // FilterItemsSuspend.
                CategoryType.PARENT_INCOME -> getIncomesInDatesRangeInSelectedWorkspace(
                    start,
                    end
                ).mapLatest(FilterItemsSuspend(this@CategoryDetailViewModel))
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), listOf())

    /**
     * Each emission of transactions is grouped by MapToSummarySuspend, and every grouped result
     * sets the loading flag to false.
     */
    private val groupedTransactions =
        transactions.mapLatest(MapToSummarySuspend(groupTransactionsForUserCurrency))
            .onEach { loadingState.value = false }.stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5_000),
                listOf()
            )

    // Falls back to a zero amount in the user's currency when there is nothing to sum
    private val summary = transactions.map { list ->
        calculateTotal(list) ?: AmountInfo(BigDecimal.ZERO, userCurrency)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        AmountInfo(BigDecimal.ZERO, userCurrency)
    )

    /**
     * Nothing else resets the refreshing flag, so it stays true after refreshTransactions until
     * this is called.
     */
    fun stopRefreshing() {
        refreshingState.value = false
    }

    fun refreshTransactions() {
        viewModelScope.launch {
            when (categoryType) {
                CategoryType.EXPENSES -> expenseCategoryRepository.delete(categoryId)
                CategoryType.INCOME -> incomeCategoryRepository.delete(categoryId)
                CategoryType.PARENT_EXPENSES -> expenseParentCategoryRepository.delete(categoryId)
                CategoryType.PARENT_INCOME -> incomeParentCategoryRepository.delete(categoryId)
            }
            refreshingState.value = true
        }
    }

    /**
     * Inverts the cached value, so if no collector has started balanceShownFlow yet, the initial
     * true is used and false is written.
     */
    fun toggleBalanceVisibility() {
        viewModelScope.launch {
            setBalanceShown.setFlag(!balanceShownFlow.value)
        }
    }

    fun getCategoryId() = categoryId

    fun getCategoryType() = categoryType

    /**
     * The mutable state stays private, and the getters expose only read-only StateFlows or values.
     */
    fun getCategory(): StateFlow<CategoryUi?> {
        return category
    }

    fun getRefreshing(): StateFlow<Boolean> {
        return refreshingFlow
    }

    fun getSummary(): StateFlow<AmountInfo> {
        return summary
    }

    fun getDateRangeSelector(): DefaultRangeTimeState {
        return dateRangeSelector
    }

    /**
     * The inferred type is the StateFlow produced by stateIn, starting from an empty list.
     */
    fun getGroupedTransactions() = groupedTransactions

    /**
     * Returns the same string captured at construction.
     */
    fun getUserCurrency(): String {
        return userCurrency
    }

    fun getBalanceShown(): StateFlow<Boolean> {
        return balanceShownFlow
    }

    fun getLoading(): StateFlow<Boolean> {
        return loading
    }
}
