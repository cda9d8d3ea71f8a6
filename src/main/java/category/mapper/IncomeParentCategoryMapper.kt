package category.mapper

import android.content.Context
import androidx.core.content.ContextCompat
import app.common.AppHolder
import app.common.ResourceIcons
import com.velreto.valdato.category.data.local.db.realm.model.IncomeParentCategoryDb
import income.category.model.IncomeParentCategoryJson
import app.common.EntityIdFactory
import io.realm.kotlin.ext.toRealmList

/**
 * Maps a parent income element to a Realm parent category graph, nesting child DB models.
 *
 * Parent labels and nested child labels are localized for the current language.
 */
fun IncomeParentCategoryJson.toIncomeParentCategoryDb(context: Context): IncomeParentCategoryDb {
    // The parent id is generated before the children's ids
    val id = EntityIdFactory.create()
    val contextWithLanguage = ContextCompat.getContextForLanguage(context)
    val labelRes = ResourceIcons.getNameResId(contextWithLanguage, name)
    val label = contextWithLanguage.getString(labelRes)
    val categoryDbList = incomeCategories.map { it.toIncomeCategoryDb(context) }
    val categoryList = categoryDbList.toRealmList()
    return IncomeParentCategoryDb(
        id,
        label,
        icon,
        categoryList,
        AppHolder.app.currentUser?.id
    )
}
