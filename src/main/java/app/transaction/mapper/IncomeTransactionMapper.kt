/*
 * Builds the domain income from its database row in the same way as expenses.
 * ConvertedAmountService gives the amount in the user's currency, and the stored amount and wallet
 * conversion are mapped unchanged. Dates are epoch days and times are seconds of the day.
 */
package app.transaction.mapper

import android.content.Context
import mapper.toCategory
import app.transactions.IncomeTransaction
import app.wallet.mapper.toDomain
import com.velreto.valdato.transaction.data.local.db.model.transactions.IncomeTransactionDb
import java.time.LocalDate
import java.time.LocalTime

class IncomeTransactionMapper(
    private val context: Context,
    private val amountInfoService: ConvertedAmountService
)
{
    /**
     * The explicit JVM name keeps this function from clashing on the JVM with the extension of the
     * same name below.
     */
    @JvmName("toIncomeDomainOf")
    suspend fun toIncomeDomain(transaction: IncomeTransactionDb): IncomeTransaction = transaction.toIncomeDomain()

    suspend fun IncomeTransactionDb.toIncomeDomain(): IncomeTransaction
    {
        // A missing transaction amount throws here, as does a missing wallet further down.
        val userTransactionAmount = amountInfoService.convertAmount(
            transactionAmount!!,
            listOfNotNull(walletConvertedAmount)
        )

        return IncomeTransaction(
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
