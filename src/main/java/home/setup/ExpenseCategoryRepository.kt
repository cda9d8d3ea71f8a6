/*
 * Observes a workspace and flattens the expense categories of all its parent categories into one
 * list, parents in order. A missing or deleted workspace gives an empty list.
 */
package home.setup

import app.common.EntityId
import app.common.create
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ExpenseCategoryRepository(private val realm: Realm) {

    fun observeCategories(workspaceId: String): Flow<List<ExpenseCategoryDb>> =
        realm.query<Workspace>("_id == $0", EntityId.create(workspaceId))
            .first()
            .asFlow()
            .map { change ->
                change.obj?.expenseParentCategories?.flatMap { it.expenseCategories }.orEmpty()
            }
}
