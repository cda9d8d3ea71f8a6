/*
 * Reads and writes wallets' opening balances: a single wallet's balance, those within a date
 * range, saving one into a workspace, or updating an amount.
 */
package app.budget.repository

import app.transactions.OpeningBalance
import java.math.BigDecimal
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import model.saver.OpeningBalanceSaver

interface OpeningBalanceDataSource {
    fun observeOpeningBalance(walletId: String): Flow<OpeningBalance?>

    suspend fun saveOpeningBalance(openingBalanceSaver: OpeningBalanceSaver, workspaceId: String)

    fun observeOpeningBalances(walletId: String, startDate: LocalDate, endDate: LocalDate): Flow<List<OpeningBalance>>

    suspend fun updateOpeningBalance(amount: BigDecimal, walletId: String)
}
