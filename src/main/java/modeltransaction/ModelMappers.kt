/*
 * Turns stored expense and income models into their domain forms, one function each with the same
 * steps. The Realm id becomes a string, and the categories and wallet are mapped with the context.
 * The stored icon name becomes a resource id, and the unscaled amount is scaled back by the
 * currency's decimal digits.
 */
package modeltransaction

import android.content.Context
import app.common.ResourceIcons
import app.model.ModelExpense
import app.model.ModelIncome
import app.money.AmountInfo
import app.wallet.mapper.toDomain
import com.velreto.valdato.model_transaction.data.local.db.model.ModelExpenseDb
import com.velreto.valdato.model_transaction.data.local.db.model.ModelIncomeDb
import mapper.toCategory
import money.decimal.fromUnscaled

/**
 * A null wallet or icon name gives a null wallet or icon id in the result.
 */
fun ModelExpenseDb.toExpenseModel(context: Context): ModelExpense =
    ModelExpense(
        id = id.toString(),
        title = modelTitle,
        categories = expenseCategories.map { it.toCategory(context) },
        wallet = wallet?.toDomain(context),
        iconId = icon?.let { ResourceIcons.getIconResId(context, it) },
        amountInfo = AmountInfo(amount.fromUnscaled(decimalDigitsCurrency), currency),
        ownerId = ownerId
    )

fun ModelIncomeDb.toIncomeModel(context: Context): ModelIncome =
    ModelIncome(
        id = id.toString(),
        title = modelTitle,
        categories = incomeCategories.map { it.toCategory(context) },
        wallet = wallet?.toDomain(context),
        iconId = icon?.let { ResourceIcons.getIconResId(context, it) },
        amountInfo = AmountInfo(amount.fromUnscaled(decimalDigitsCurrency), currency),
        ownerId = ownerId
    )
