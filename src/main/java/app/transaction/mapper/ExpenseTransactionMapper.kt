/*
 * Builds the domain expense from its database row. The user-facing amount comes from
 * ConvertedAmountService, and the stored amount and any wallet conversion are mapped as they are.
 * The date is read as epoch days and the time as seconds of the day, and photos keep only their
 * names.
 */
package app.transaction.mapper

import android.content.Context
import mapper.toCategory
import app.transactions.ExpenseTransaction
import app.wallet.mapper.toDomain
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import java.time.LocalDate
import java.time.LocalTime

class ExpenseTransactionMapper(
    private val context: Context,
    private val amountInfoService: ConvertedAmountService
)
{
    /**
     * Without a distinct JVM name this function and the extension below would compile to the same
     * signature, since both take the row as their first parameter.
     */
    @JvmName("toExpenseDomainOf")
    suspend fun toExpenseDomain(transaction: ExpenseTransactionDb): ExpenseTransaction = transaction.toExpenseDomain()

    suspend fun ExpenseTransactionDb.toExpenseDomain(): ExpenseTransaction
    {
        // Throws if the row has no transaction amount. The wallet conversion is passed as a list
        // so the service can reuse it when it is in the user's currency.
        val userTransactionAmount = amountInfoService.convertAmount(
            transactionAmount!!,
            listOfNotNull(walletConvertedAmount)
        )

        return ExpenseTransaction(
            id = id.toHexString(),
            userTransactionAmount = userTransactionAmount,
            transactionAmount = transactionAmount!!.transactionAmountToDomain(),
            walletTransactionAmount = walletConvertedAmount?.walletConvertedToDomain(),
            date = LocalDate.ofEpochDay(date),
            time = LocalTime.ofSecondOfDay(time.toLong()),
            categories = categories.map { it.toCategory(context) },
            wallet = wallet!!.toDomain(context),
            title = title,
            note = note,
            photos = photos.map { it.name }
        )
    }
}
