/*
 * Turns an ExpenseCategoryDb into an ExpenseCategory through its toCategory extension, which needs
 * a Context. toExpenseCategory only calls map, so both give the same result.
 */
package app.category.mapper

import android.content.Context
import app.category.model.ExpenseCategory
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import mapper.toCategory

object ExpenseCategoryMapper {
    fun map(expenseCategoryDb: ExpenseCategoryDb, context: Context): ExpenseCategory =
        expenseCategoryDb.toCategory(context)

    fun toExpenseCategory(expenseCategoryDb: ExpenseCategoryDb, context: Context): ExpenseCategory =
        map(expenseCategoryDb, context)
}
