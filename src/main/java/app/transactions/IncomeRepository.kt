/*
 * Declares the store for income transactions. Its observers return Flows of incomes, scoped by
 * workspace, by wallet, by category, by lists of wallets and categories, or by a
 * recurring-transaction id. The list observers for workspace, wallet, category and
 * wallet-and-category lists also take a start and an end LocalDate. Single incomes are looked up
 * by id, and suspend calls save and delete them.
 */
package app.transactions

import kotlinx.coroutines.flow.Flow
import model.saver.TransactionSaver
import java.time.LocalDate

interface IncomeRepository {

    fun observeIncomesByWorkspace(
        selectedWorkspaceId: String,
        startDate: LocalDate,
        endDate: LocalDate
    ): Flow<List<IncomeTransaction>>

    fun observeIncomesByWallet(
        walletId: String,
        startDate: LocalDate,
        endDate: LocalDate
    ): Flow<List<IncomeTransaction>>

    fun observeIncomesByWalletsAndCategoriesSorted(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<List<IncomeTransaction>>

    fun observeIncomesByWalletsAndCategories(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<List<IncomeTransaction>>

    /**
     * Takes the same parameters as the two methods above it, but emits one nullable
     * IncomeTransaction at a time, not a list.
     */
    fun observeIncomesByWalletsAndCategoriesFiltered(
        startDate: LocalDate,
        endDate: LocalDate,
        walletsId: List<String>,
        categoriesId: List<String>
    ): Flow<IncomeTransaction?>

    fun observeIncome(incomeId: String): Flow<IncomeTransaction?>

    /**
     * The workspace id is passed apart from the TransactionSaver payload.
     */
    suspend fun saveIncome(transaction: TransactionSaver, workspaceId: String)

    suspend fun deleteIncome(id: String)

    fun getTransaction(transactionId: String): Flow<IncomeTransaction?>

    suspend fun delete(transactionId: String)

    fun observeRecurringIncome(recurringTransactionId: String): Flow<List<IncomeTransaction>>

    fun observeIncomesByCategory(
        categoryId: String,
        startDate: LocalDate,
        endDate: LocalDate
    ): Flow<List<IncomeTransaction>>
}
