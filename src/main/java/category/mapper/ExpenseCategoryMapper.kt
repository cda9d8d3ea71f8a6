package category.mapper

import android.content.Context
import androidx.core.content.ContextCompat
import app.common.AppHolder
import app.common.ResourceIcons
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import income.category.model.ExpenseCategoryJson as ExpenseCategory
import app.common.EntityIdFactory

/**
 * Maps an expense category model to a Realm-backed child category row.
 *
 * The string resource ID is resolved to a localized label for the current language.
 */
fun ExpenseCategory.toExpenseCategoryDb(context: Context): ExpenseCategoryDb {
    val contextWithLanguage = ContextCompat.getContextForLanguage(context)
    val labelRes = ResourceIcons.getNameResId(contextWithLanguage, name)
    return ExpenseCategoryDb(
        EntityIdFactory.create(),
        contextWithLanguage.getString(labelRes),
        icon,
        AppHolder.app.currentUser?.id
    )
}
