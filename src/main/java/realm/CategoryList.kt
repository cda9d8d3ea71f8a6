/*
 * Gives a Realm list of IncomeParentCategoryDb records the shorter name CategoryList.
 */
package realm

import com.velreto.valdato.category.data.local.db.realm.model.IncomeParentCategoryDb
import io.realm.kotlin.types.RealmList

typealias CategoryList = RealmList<IncomeParentCategoryDb>
