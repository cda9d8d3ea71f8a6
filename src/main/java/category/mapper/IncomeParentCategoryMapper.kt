package category.mapper

import android.content.Context
import androidx.core.content.ContextCompat
import app.common.AppHolder
import app.common.ResourceIcons
import com.velreto.valdato.category.data.local.db.realm.model.IncomeParentCategoryDb
import income.category.model.IncomeParentCategoryJson
import Pc.k_2
import vc.b_2

/**
 * Maps a parent income element to a Realm parent category graph, nesting child DB models.
 *
 * Parent labels and nested child labels are localized for the current language.
 */
fun IncomeParentCategoryJson.toIncomeParentCategoryDb(context: Context): IncomeParentCategoryDb {
    // The parent id is generated before the children's ids
    val id = k_2.a.c()
    val contextWithLanguage = ContextCompat.getContextForLanguage(context)
    val labelRes = ResourceIcons.getNameResId(contextWithLanguage, name)
    val label = contextWithLanguage.getString(labelRes)
    val categoryDbList = incomeCategories.map { it.toIncomeCategoryDb(context) }
    val categoryList = b_2.c(categoryDbList)
    return IncomeParentCategoryDb(
        id,
        label,
        icon,
        categoryList,
        AppHolder.app.currentUser?.id
    )
}
