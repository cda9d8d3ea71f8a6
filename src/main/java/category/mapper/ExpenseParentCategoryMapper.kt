package category.mapper

import android.content.Context
import androidx.core.content.ContextCompat
import app.common.AppHolder
import app.common.ResourceIcons
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseParentCategoryDb
import income.category.model.ExpenseParentCategoryJson as ExpenseCategoryDto
import app.common.EntityIdFactory
import io.realm.kotlin.ext.toRealmList

/**
 * Maps a parent expense element to a Realm parent category graph, nesting child DB models.
 *
 * Parent labels and nested child labels are localized for the current language.
 */
fun ExpenseCategoryDto.toExpenseParentCategoryDb(context: Context): ExpenseParentCategoryDb {
    // The parent id is generated before the children's ids
    val id = EntityIdFactory.create()
    val contextWithLanguage = ContextCompat.getContextForLanguage(context)
    val labelRes = ResourceIcons.getNameResId(contextWithLanguage, name)
    val label = contextWithLanguage.getString(labelRes)
    val categoryDbList = expenseCategories.map { it.toExpenseCategoryDb(context) }
    val categoryList = categoryDbList.toRealmList()
    return ExpenseParentCategoryDb(
        id,
        label,
        icon,
        categoryList,
        AppHolder.app.currentUser?.id
    )
}
