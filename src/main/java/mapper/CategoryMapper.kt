/*
 * Maps categories between Realm objects and the domain and UI models. Db-to-domain mappers turn
 * ids into hex strings and icon names into drawable ids, mapping children in order. Save-params
 * mappers reuse a given id or make a new one, turn the icon resource into a name and stamp the
 * current user as owner.
 */
package mapper

import android.content.Context
import app.category.model.ExpenseCategory
import app.category.model.ExpenseParentCategory
import app.category.model.IncomeCategory
import app.category.model.IncomeParentCategory
import app.category.model.ParentCategory
import app.common.AppHolder
import app.common.EntityId
import app.common.EntityIdFactory
import app.common.ResourceIcons
import app.common.create
import app.category.mapper.ParentCategoryUiMapper
import category.ui.ParentCategoryUi
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseParentCategoryDb
import com.velreto.valdato.category.data.local.db.realm.model.IncomeCategoryDb
import com.velreto.valdato.category.data.local.db.realm.model.IncomeParentCategoryDb
import io.realm.kotlin.ext.toRealmList
import model.CategoryGroupSaveParams
import model.ChildCategoryItem

/**
 * A null icon name gives 0 without calling ResourceIcons.
 */
private fun Context.iconResId(icon: String?): Int =
    icon?.let { ResourceIcons.getIconResId(this, it) } ?: 0

/**
 * A null id gets a fresh one, so new categories get new ids while saved ones keep theirs.
 */
private fun String?.toEntityId(): EntityId = this?.let { EntityId.create(it) } ?: EntityIdFactory.create()

/**
 * Child expense category with its hex id and icon resource id.
 */
fun ExpenseCategoryDb.toCategory(context: Context): ExpenseCategory =
    ExpenseCategory(
        id = id.toHexString(),
        name = name,
        icon = context.iconResId(icon),
        ownerId = ownerId
    )

/**
 * Child income category with its hex id and icon resource id.
 */
fun IncomeCategoryDb.toCategory(context: Context): IncomeCategory =
    IncomeCategory(
        id = id.toHexString(),
        name = name,
        icon = context.iconResId(icon),
        ownerId = ownerId
    )

/**
 * Expense parent with its child categories converted in the stored order.
 */
fun ExpenseParentCategoryDb.toDomain(context: Context): ExpenseParentCategory =
    ExpenseParentCategory(
        id = id.toHexString(),
        name = name,
        icon = context.iconResId(icon),
        childCategories = expenseCategories.map { it.toCategory(context) },
        ownerId = ownerId
    )

/**
 * Income parent with its child categories converted in the stored order.
 */
fun IncomeParentCategoryDb.toParentCategory(context: Context): IncomeParentCategory =
    IncomeParentCategory(
        id = id.toHexString(),
        name = name,
        icon = context.iconResId(icon),
        childCategories = incomeCategories.map { it.toCategory(context) },
        ownerId = ownerId
    )

/**
 * Positional arguments go in the order id, name, icon name, owner; the owner is always the current
 * user.
 */
private fun ChildCategoryItem.toExpenseCategoryDb(context: Context): ExpenseCategoryDb =
    ExpenseCategoryDb(
        id.toEntityId(),
        name,
        ResourceIcons.getIconName(context, icon),
        AppHolder.app.currentUser?.id
    )

/**
 * Same positional order as the expense child: id, name, icon name, owner.
 */
private fun ChildCategoryItem.toIncomeCategoryDb(context: Context): IncomeCategoryDb =
    IncomeCategoryDb(
        id.toEntityId(),
        name,
        ResourceIcons.getIconName(context, icon),
        AppHolder.app.currentUser?.id
    )

/** [workspaceId] is the workspace the new parent category goes to, null when an existing one is updated. */
fun CategoryGroupSaveParams.toDb(context: Context, workspaceId: EntityId?): ExpenseParentCategoryDb =
    ExpenseParentCategoryDb(
        id.toEntityId(),
        name,
        ResourceIcons.getIconName(context, icon),
        children.map { it.toExpenseCategoryDb(context) }.toRealmList(),
        AppHolder.app.currentUser?.id
    )

/** [workspaceId] is the workspace the new parent category goes to, null when an existing one is updated. */
fun CategoryGroupSaveParams.toParentCategoryDb(context: Context, workspaceId: EntityId?): IncomeParentCategoryDb =
    IncomeParentCategoryDb(
        id.toEntityId(),
        name,
        ResourceIcons.getIconName(context, icon),
        children.map { it.toIncomeCategoryDb(context) }.toRealmList(),
        AppHolder.app.currentUser?.id
    )

/**
 * Hands the parent category to ParentCategoryUiMapper for the UI model.
 */
fun ParentCategory.toCategory(): ParentCategoryUi = ParentCategoryUiMapper.map(this)
