/*
 * Reads the premium flag as a flow and writes it through a suspend call.
 */
package repository

import kotlinx.coroutines.flow.Flow

interface WorkspaceDataStoreRepository {
    fun premium(): Flow<Boolean>

    suspend fun setPremium(value: Boolean)
}
