/*
 * Reads and deletes single expense categories in Realm, by id.
 */
package categoryrepository

import android.content.Context
import app.category.model.ExpenseCategory
import app.common.EntityId
import app.common.create
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import mapper.toCategory

class ExpenseCategoryRepository(
    private val context: Context,
    private val realm: Realm
) {
    /**
     * Emits the category mapped with the context, or null when no category has that id, and emits
     * again on every change to it.
     */
    operator fun get(categoryId: String): Flow<ExpenseCategory?> =
        realm.query<ExpenseCategoryDb>("_id == $0", EntityId.create(categoryId))
            .first()
            .asFlow()
            .map { it.obj?.toCategory(context) }

    suspend fun delete(categoryId: String) {
        realm.write {
            // Deletes the first match inside a write transaction.
            delete(query<ExpenseCategoryDb>("_id == $0", EntityId.create(categoryId)).first())
        }
    }
}
