/*
 * Declares workspace storage: creating a workspace from lists of expense and income parent
 * categories; inserting, updating, deleting and reading workspaces; observing them and their
 * count; and linking a workspace to a parent workspace.
 */
package repository

import app.category.entity.ParentCategoryEntity
import kotlinx.coroutines.flow.Flow
import workspace.Workspace2
import workspace.WorkspaceEntity

interface WorkspaceRepository {
    suspend fun deleteWorkspace(id: String): Unit?

    suspend fun createWorkspace(
        expenseCategories: List<ParentCategoryEntity>,
        incomeCategories: List<ParentCategoryEntity>
    ): String

    fun observeWorkspaces(): Flow<List<Workspace2>>

    suspend fun getWorkspace(id: String): Workspace2?

    suspend fun insertWorkspace(workspaceEntity: WorkspaceEntity): String

    fun observeUserSettings(): Flow<Workspace2?>

    suspend fun setParentWorkspace(workspaceId: String, parentWorkspaceId: String)

    fun observeWorkspaceId(parentWorkspaceId: String): Flow<String>

    suspend fun updateWorkspace(workspaceEntity: WorkspaceEntity)

    fun countWorkspaces(): Flow<Long>
}
