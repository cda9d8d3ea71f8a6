/*
 * Backs the form for a new recurring expense or income. Each form event copies one field into a
 * single state flow. The screen reads that flow, and it also drives the category list. Save reads
 * that state once and validates title, amount and wallet in that order. On failure it posts an
 * error message; otherwise it builds one input, hands it to the expense or the income scheduler,
 * and then raises the saved flag.
 */
package com.velreto.valdato.recurring_transactions.presentation.screen.add

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.category.model.Category
import app.category.model.ParentCategory
import app.common.UiText
import app.money.AmountInfo
import app.recurring.input.RecurringExpenseInput
import app.recurring2.RecurringExpenseScheduler
import app.recurring2.RecurringIncomeScheduler
import app.wallet.Wallet2
import app.wallet.balance.UserWalletsProvider
import com.velreto.valdato.R
import com.velreto.valdato.recurring_transactions.domain.RecurringTransactionType
import com.velreto.valdato.recurring_transactions.presentation.TransactionRecurrenceChoices
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.time.LocalDate

/**
 * Holds the raw form input. The amount stays text until save parses it, wallet and category may be
 * null until then, and startDate defaults to the day the state object is built.
 */
data class RecurringAddState(
    val type: RecurringTransactionType = RecurringTransactionType.Expense,
    val title: String = "",
    val amount: String = "",
    val wallet: Wallet2? = null,
    val categoryId: String? = null,
    val recurrence: TransactionRecurrenceChoices = TransactionRecurrenceChoices.Monthly,
    val interval: Int = 1,
    val startDate: LocalDate = LocalDate.now(),
)

/**
 * Each user action on the form; onEvent turns every one into a state copy, except Save, which
 * validates and schedules.
 */
sealed interface RecurringAddEvent {
    data class TypeChanged(val type: RecurringTransactionType) : RecurringAddEvent
    data class TitleChanged(val title: String) : RecurringAddEvent
    data class AmountChanged(val amount: String) : RecurringAddEvent
    data class WalletSelected(val wallet: Wallet2) : RecurringAddEvent
    data class CategorySelected(val categoryId: String) : RecurringAddEvent
    data class RecurrenceSelected(val recurrence: TransactionRecurrenceChoices) : RecurringAddEvent
    data class IntervalSelected(val interval: Int) : RecurringAddEvent
    data class StartDateSelected(val date: LocalDate) : RecurringAddEvent
    data object Save : RecurringAddEvent
}

/** The form of a new recurring expense or income; saved, it is scheduled for a year and today's is added at once. */
class RecurringAddViewModel(
    userWalletsProvider: UserWalletsProvider,
    expenseParentCategories: Flow<List<ParentCategory>>,
    incomeParentCategories: Flow<List<ParentCategory>>,
    private val recurringExpenseScheduler: RecurringExpenseScheduler,
    private val recurringIncomeScheduler: RecurringIncomeScheduler,
) : ViewModel() {

    private val mutableState = MutableStateFlow(RecurringAddState())
    val state: StateFlow<RecurringAddState> = mutableState.asStateFlow()

    /**
     * Keeps only the wallet part of each provider item; collected from construction on and empty
     * until the provider first emits.
     */
    val wallets = userWalletsProvider.observeUserWallets().map { wallets -> wallets.map { it.wallet } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Reruns on every form state change, not only on type changes. It flattens the child
     * categories of the parent list for the chosen type, so parent categories themselves are never
     * offered.
     */
    val categories: StateFlow<List<Category>> =
        combine(mutableState, expenseParentCategories, incomeParentCategories) { state, expense, income ->
            (if (state.type == RecurringTransactionType.Expense) expense else income).flatMap { it.childCategories }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * StateFlow drops a value equal to the current one, so clearMessage must run after an error is
     * shown for the same error to reach the screen again.
     */
    private val mutableMessage = MutableStateFlow<UiText?>(null)
    val message: StateFlow<UiText?> = mutableMessage.asStateFlow()

    /**
     * Turns true only after the chosen scheduler's run returns; the screen watches it to know the
     * save has finished.
     */
    private val mutableSaved = MutableStateFlow(false)
    val saved: StateFlow<Boolean> = mutableSaved.asStateFlow()

    fun clearMessage() {
        mutableMessage.value = null
    }

    fun onEvent(event: RecurringAddEvent) {
        // Switching type clears the category, because categories then switches to the other type's
        // list.
        when (event) {
            is RecurringAddEvent.TypeChanged -> mutableState.update { it.copy(type = event.type, categoryId = null) }
            is RecurringAddEvent.TitleChanged -> mutableState.update { it.copy(title = event.title) }
            is RecurringAddEvent.AmountChanged -> mutableState.update { it.copy(amount = event.amount) }
            is RecurringAddEvent.WalletSelected -> mutableState.update { it.copy(wallet = event.wallet) }
            is RecurringAddEvent.CategorySelected -> mutableState.update { it.copy(categoryId = event.categoryId) }
            is RecurringAddEvent.RecurrenceSelected -> mutableState.update {
                // Yearly forces the interval back to 1; other choices keep the interval already
                // picked, so an interval of 3 stays 3 when moving between non-yearly choices.
                it.copy(recurrence = event.recurrence, interval = if (event.recurrence == TransactionRecurrenceChoices.Yearly) 1 else it.interval)
            }
            is RecurringAddEvent.IntervalSelected -> mutableState.update { it.copy(interval = event.interval) }
            is RecurringAddEvent.StartDateSelected -> mutableState.update { it.copy(startDate = event.date) }
            RecurringAddEvent.Save -> save()
        }
    }

    /**
     * Reports only the first failing check, in the order title, amount, wallet; the scheduler runs
     * only when all three pass.
     */
    private fun save() {
        // The state is read once, so edits made after Save is pressed do not reach the saved
        // input.
        val state = mutableState.value
        // A decimal comma is accepted: "12,50" becomes "12.50" and parses to 12.50, while
        // "1.234,56" becomes "1.234.56" and yields null, as does empty text; null fails the amount
        // check below.
        val amount = state.amount.replace(',', '.').toBigDecimalOrNull()
        val wallet = state.wallet
        when {
            state.title.isBlank() -> mutableMessage.value = UiText.ResourceText(R.string.error_empty_name)
            // Zero and negative amounts are rejected along with unparsable text.
            amount == null || amount <= BigDecimal.ZERO -> mutableMessage.value = UiText.ResourceText(R.string.error_invalid_amount)
            wallet == null -> mutableMessage.value = UiText.ResourceText(R.string.wallet_required)
            else -> viewModelScope.launch {
                // The same input type is built for expense and income; the title is trimmed, the
                // currency comes from the wallet, and no category gives an empty category list.
                val input = RecurringExpenseInput(
                    id = null,
                    title = state.title.trim(),
                    amount = AmountInfo(amount, wallet.currency),
                    wallet = wallet,
                    categoryIds = listOfNotNull(state.categoryId),
                    recurrence = state.recurrence.toRecurrenceRule(state.startDate, state.interval),
                )
                when (state.type) {
                    RecurringTransactionType.Expense -> recurringExpenseScheduler.run(input)
                    RecurringTransactionType.Income -> recurringIncomeScheduler.run(input)
                }
                // Not reached if run throws, so saved then stays false.
                mutableSaved.value = true
            }
        }
    }
}
