/*
 * Turns category templates (a ParentCategoryEntity with its CategoryEntity children) into Realm
 * expense or income category trees. Every parent and child gets a freshly created EntityId, so
 * mapping the same template twice yields distinct objects. Every object in a tree carries the
 * given ownerId. Icons are stored by resource name, converted from the entity's resource id
 * through ResourceIcons with the given Context.
 */
package workspace

import android.content.Context
import app.category.entity.CategoryEntity
import app.category.entity.ParentCategoryEntity
import app.common.EntityId
import app.common.ResourceIcons
import app.common.create
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseParentCategoryDb
import com.velreto.valdato.category.data.local.db.realm.model.IncomeCategoryDb
import com.velreto.valdato.category.data.local.db.realm.model.IncomeParentCategoryDb
import io.realm.kotlin.ext.toRealmList

/** A new workspace's categories, as Realm objects. */
object WorkspaceCategoryMapper {
    /**
     * Children are mapped first and attached as a RealmList of the parent; the same template can
     * become an expense tree here or an income tree below.
     */
    fun toExpenseParentCategory(category: ParentCategoryEntity, context: Context, ownerId: String?) =
        ExpenseParentCategoryDb(
            id = EntityId.create(),
            name = category.name,
            icon = ResourceIcons.getIconName(context, category.icon),
            expenseCategories = category.categories.map { it.toExpenseCategoryDb(context, ownerId) }.toRealmList(),
            ownerId = ownerId
        )

    fun toIncomeParentCategory(category: ParentCategoryEntity, context: Context, ownerId: String?) =
        IncomeParentCategoryDb(
            id = EntityId.create(),
            name = category.name,
            icon = ResourceIcons.getIconName(context, category.icon),
            incomeCategories = category.categories.map { it.toIncomeCategoryDb(context, ownerId) }.toRealmList(),
            ownerId = ownerId
        )

    /**
     * Private, so children are only built as part of a parent and inherit that parent's ownerId.
     */
    private fun CategoryEntity.toExpenseCategoryDb(context: Context, ownerId: String?) = ExpenseCategoryDb(
        id = EntityId.create(),
        name = name,
        icon = ResourceIcons.getIconName(context, icon),
        ownerId = ownerId
    )

    private fun CategoryEntity.toIncomeCategoryDb(context: Context, ownerId: String?) = IncomeCategoryDb(
        id = EntityId.create(),
        name = name,
        icon = ResourceIcons.getIconName(context, icon),
        ownerId = ownerId
    )
}
