/*
 * Holds the insert screen's state: currency, wallets, expense and income categories, date, saving
 * flag and open tab.
 */
package com.velreto.valdato.transaction.presentation.screen.insert

import app.wallet.Wallet2
import category.ui.CategoryUi
import java.time.LocalDate

/**
 * Only currency is required; date defaults to the day on which the state is built.
 */
data class TransactionInsertUiState(
    val currency: String,
    val wallet: Wallet2? = null,
    val toWallet: Wallet2? = null,
    val exchangeWallet: Wallet2? = null,
    val categories: List<CategoryUi> = emptyList(),
    val incomeCategories: List<CategoryUi> = emptyList(),
    val date: LocalDate = LocalDate.now(),
    val isSaving: Boolean = false,
    val tab: TransactionsTypeTab = TransactionsTypeTab.EXPENSES,
)
