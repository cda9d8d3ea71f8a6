package app.budget.repository

import model.saver.OpeningBalanceSaver

interface OpeningBalanceDataSource {
    suspend fun saveOpeningBalance(openingBalanceSaver: OpeningBalanceSaver, workspaceId: String)
}
