/*
 * Holds the model screen's state and turns UI events into use-case and repository calls. The init
 * block merges four flows into uiState: expense models, income models, the balance-visibility flag
 * and the tutorial flag. uiState is exposed read-only as state. onEvent is the single public entry
 * point, and each handler either launches a coroutine in viewModelScope or updates uiState
 * directly. Snackbar messages and edit-navigation requests are one-shot fields that stay set until
 * a ClearMessage or ClearError event resets them.
 */
package com.velreto.valdato.model_transaction.presentation.screen.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.UiText
import app.currency2.DataStoreSource
import app.currency2.SetFlagUseCase
import tutorial.prefs.TutorialPreferences as ModelDataStoreRepository
import modelrepository.ExpenseModelRepository as ModelExpenseRepository
import modelrepository.IncomeModelRepository as ModelIncomeRepository
import app.model.ModelExpense as Expense
import app.model.ModelIncome as Income
import app.model.ModelError
import app.navigation.Route
import app.transaction.CreateTransactionUseCase
import app.transaction.GetAllModelExpenseUseCase
import app.transaction.GetAllModelIncomeUseCase
import com.velreto.valdato.R
import com.velreto.valdato.transaction.TransactionType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ModelMainViewModel(
    getAllModelExpenseInSelectedWorkspace: GetAllModelExpenseUseCase,
    getAllModelIncomeInSelectedWorkspace: GetAllModelIncomeUseCase,
    private val modelExpenseRepository: ModelExpenseRepository,
    private val modelIncomeRepository: ModelIncomeRepository,
    private val insertTransactionFromModel: CreateTransactionUseCase,
    isBalanceShown: DataStoreSource,
    private val setBalanceShown: SetFlagUseCase,
    private val modelDataStoreRepository: ModelDataStoreRepository,
) : ViewModel() {
    /**
     * Every change goes through update, so the combine collector and the event handlers cannot
     * overwrite each other's fields.
     */
    private val uiState = MutableStateFlow(ModelMainState())
    val state = uiState.asStateFlow()

    init {
        // combine emits only after all four flows have emitted once, so state keeps the
        // ModelMainState defaults until then. Afterwards, any single emission rewrites all four
        // fields with the latest values and leaves snackbarMessage and goToEditTransaction
        // untouched.
        combine(
            getAllModelExpenseInSelectedWorkspace.execute(),
            getAllModelIncomeInSelectedWorkspace.execute(),
            isBalanceShown.store,
            modelDataStoreRepository.showTutorialFlow
        ) { expenses, incomes, isBalanceShown, tutorialShown ->
            uiState.update {
                it.copy(
                    modelExpenses = expenses,
                    modelIncomes = incomes,
                    isBalanceShown = isBalanceShown,
                    showTutorial = tutorialShown
                )
            }
        }.launchIn(viewModelScope)
    }

    private fun insertTransaction(model: ModelError) {
        viewModelScope.launch {
            // A Success result shows a confirmation snackbar. Any other result asks the UI to open
            // the edit screen for this model, keyed by its id and transaction type.
            when(insertTransactionFromModel.createTransaction(model)) {
                CreateTransactionUseCase.CreateResult.Success -> {
                    uiState.update {
                        it.copy(snackbarMessage = UiText.ResourceText(R.string.the_transaction_has_been_successfully_recorded))
                    }
                }
                else -> {
                    // Only Expense and Income map to a transaction type; any other subtype throws
                    // inside the coroutine.
                    val type = when (model) {
                        is Expense -> TransactionType.Expense
                        is Income -> TransactionType.Income
                        else -> { throw IllegalArgumentException("Unexpected class: model must be ${Expense::class.simpleName} or ${Income::class.simpleName}") }
                    }
                    uiState.update {
                        it.copy(goToEditTransaction = Route.EditRoute.create(model.id, type))
                    }
                }
            }
        }
    }

    private fun deleteModel(model: ModelError) {
        viewModelScope.launch {
            when (model) {
                is Expense -> modelExpenseRepository.delete(model.id)
                is Income -> modelIncomeRepository.delete(model.id)
            }
        }
    }

    private fun toggleBalanceShown() {
        viewModelScope.launch {
            // The new value is the opposite of the flag currently held in state. state itself
            // changes only when the store flow emits into the combine in init.
            setBalanceShown.setFlag(!uiState.value.isBalanceShown)
        }
    }

    private fun clearError() {
        // Resetting to null marks the navigation request as handled; until then every new
        // collector of state sees it again.
        uiState.update { it.copy(goToEditTransaction = null) }
    }

    private fun clearMessage() {
        uiState.update { it.copy(snackbarMessage = null) }
    }

    fun onEvent(event: ModelMainEvent) {
        when (event) {
            is ModelMainEvent.InsertTransaction -> {
                insertTransaction(event.model)
            }
            is ModelMainEvent.DeleteModel -> {
                deleteModel(event.model)
            }
            ModelMainEvent.ClearError -> {
                clearError()
            }
            ModelMainEvent.ClearMessage -> {
                clearMessage()
            }
            ModelMainEvent.ToggleBalanceShown -> {
                toggleBalanceShown()
            }
            ModelMainEvent.DismissTutorial -> {
                viewModelScope.launch {
                    modelDataStoreRepository.setShowTutorial(false)
                }
            }
        }
    }
}
