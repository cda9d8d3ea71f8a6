package app.budget.repository

import java.math.BigDecimal
import model.saver.OpeningBalanceSaver

interface OpeningBalanceDataSource {
    suspend fun saveOpeningBalance(openingBalanceSaver: OpeningBalanceSaver, workspaceId: String)

    suspend fun getOpeningBalanceAmount(walletId: String): BigDecimal?

    suspend fun updateOpeningBalance(amount: BigDecimal, walletId: String)
}
