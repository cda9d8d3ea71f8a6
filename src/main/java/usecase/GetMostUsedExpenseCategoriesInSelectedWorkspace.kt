/*
 * Streams up to five expense categories that the selected workspace's transactions use most,
 * mapped to domain categories with the context.
 */
package usecase

import android.content.Context
import app.category.model.ExpenseCategory
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import mapper.toCategory

class GetMostUsedExpenseCategoriesInSelectedWorkspace(
    private val context: Context,
    private val realm: Realm
) {
    /**
     * Every expense transaction is observed and filtered in memory by comparing the hex form of
     * each parent workspace id with the selected id. mostUsed groups the categories by id, keeps
     * the five largest groups and takes one of each: for A, B, A, C, A, B the result is A, B, C,
     * and ties keep first-seen order.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    operator fun invoke(): Flow<List<ExpenseCategory>> =
        realm.observeSelectedWorkspaceId()
            .flatMapLatest { workspaceId ->
                realm.query<ExpenseTransactionDb>().asFlow().map { changes ->
                    changes.list
                        .filter { transaction -> transaction.parentWorkspace.any { it.id.toHexString() == workspaceId } }
                        .flatMap { it.categories }
                        .mostUsed { it.id }
                        .map { it.toCategory(context) }
                }
            }
}
