/*
 * Turns an IncomeCategoryDb into an IncomeCategory through its toCategory extension, which needs a
 * Context. toIncomeCategory only calls map, so both give the same result.
 */
package app.category.mapper

import android.content.Context
import app.category.model.IncomeCategory
import com.velreto.valdato.category.data.local.db.realm.model.IncomeCategoryDb
import mapper.toCategory

object IncomeCategoryMapper {
    fun map(incomeCategoryDb: IncomeCategoryDb, context: Context): IncomeCategory =
        incomeCategoryDb.toCategory(context)

    fun toIncomeCategory(incomeCategoryDb: IncomeCategoryDb, context: Context): IncomeCategory =
        map(incomeCategoryDb, context)
}
