/*
 * Setup contract: create a workspace from expense and income category trees and get its id back,
 * and move a wallet to the front of a workspace's list.
 */
package home.setup

import app.category.entity.ParentCategoryEntity

interface WorkspaceRepository {
    suspend fun createWorkspace(
        expenseCategories: List<ParentCategoryEntity>,
        incomeCategories: List<ParentCategoryEntity>
    ): String

    suspend fun setDefaultWallet(walletId: String, workspaceId: String)
}
