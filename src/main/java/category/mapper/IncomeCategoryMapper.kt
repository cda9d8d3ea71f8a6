package category.mapper

import android.content.Context
import androidx.core.content.ContextCompat
import app.common.AppHolder
import app.common.ResourceIcons
import com.velreto.valdato.category.data.local.db.realm.model.IncomeCategoryDb
import income.category.model.IncomeCategoryJson as IncomeCategory
import app.common.EntityIdFactory

/**
 * Maps an income category model to a Realm-backed child row.
 *
 * The string resource ID is resolved to a localized label for the current language.
 */
fun IncomeCategory.toIncomeCategoryDb(context: Context): IncomeCategoryDb {
    val contextWithLanguage = ContextCompat.getContextForLanguage(context)
    val labelRes = ResourceIcons.getNameResId(contextWithLanguage, name)
    return IncomeCategoryDb(
        EntityIdFactory.create(),
        contextWithLanguage.getString(labelRes),
        icon,
        AppHolder.app.currentUser?.id
    )
}
