/*
 * Turns a stored budget into the app's budget model. The amount is rebuilt from its unscaled long
 * and digit count, the dates from epoch days, and the linked categories and wallets are mapped
 * with the context.
 */
package budget

import android.content.Context
import app.budgetmodel.Budget
import app.wallet.mapper.toDomain
import com.velreto.valdato.budget.data.local.db.model.Budget as BudgetDb
import com.velreto.valdato.budget.presentation.screen.add.components.BudgetRecurrence
import mapper.toCategory
import money.decimal.fromUnscaled
import java.time.LocalDate

/**
 * recurrence must match a BudgetRecurrence name, since valueOf throws otherwise. A null startDate
 * stays null, while endDate is always set.
 */
fun BudgetDb.toBudgetModel(context: Context): Budget = Budget(
    id = id.toString(),
    title = title,
    amount = amount.fromUnscaled(decimalDigitsCurrency),
    currency = currency,
    recurrence = BudgetRecurrence.valueOf(recurrence),
    interval = interval,
    startDate = startDate?.let(LocalDate::ofEpochDay),
    endDate = LocalDate.ofEpochDay(endDate),
    categories = categories.map { it.toCategory(context) },
    wallets = wallets.map { it.toDomain(context) },
)
