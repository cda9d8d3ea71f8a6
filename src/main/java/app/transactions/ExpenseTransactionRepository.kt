/*
 * Declares the operations on expense transactions: queries by category, workspace, wallet, id or
 * recurring id, most of them within a date range, plus save and delete. Every query returns a
 * Flow, while the writes are suspend functions.
 */
package app.transactions

import kotlinx.coroutines.flow.Flow
import model.saver.TransactionSaver
import java.time.LocalDate

interface ExpenseTransactionRepository {

    fun getExpensesByCategory(
        categoryId: String,
        startDate: LocalDate,
        endDate: LocalDate
    ): Flow<List<ExpenseTransaction>>

    /**
     * The workspace id is passed in by the caller rather than taken from the selected workspace.
     */
    suspend fun saveExpense(transaction: TransactionSaver, workspaceId: String)

    fun getExpensesByWorkspace(
        selectedWorkspaceId: String,
        startDate: LocalDate,
        endDate: LocalDate
    ): Flow<List<ExpenseTransaction>>

    /**
     * getExpenseById and getTransaction share one shape: a single id in, and a Flow of a nullable
     * expense out.
     */
    fun getExpenseById(expenseId: String): Flow<ExpenseTransaction?>

    suspend fun deleteExpense(expenseId: String)

    fun getTransaction(transactionId: String): Flow<ExpenseTransaction?>

    suspend fun delete(transactionId: String)

    fun getRecurringExpenseById(recurringTransactionId: String): Flow<List<ExpenseTransaction>>

    /**
     * Unlike the sorted variant at the end, both range queries over wallets and categories return
     * a Flow of a single nullable transaction, not a list.
     */
    fun getExpensesByWalletsAndCategoriesInRange(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<ExpenseTransaction?>

    fun getExpensesByWallet(
        walletId: String,
        startDate: LocalDate,
        endDate: LocalDate
    ): Flow<List<ExpenseTransaction>>

    fun getExpensesByWalletsAndCategories(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<ExpenseTransaction?>

    /**
     * The only wallet-and-category query typed to emit a whole list.
     */
    fun getSortedExpensesByWalletsAndCategories(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<List<ExpenseTransaction>>
}
