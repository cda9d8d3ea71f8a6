package app.transaction.mapper

import android.content.Context
import app.category.mapper.toDomain
import app.photo.mapper.toPhotoModel
import app.transactions.IncomeTransaction
import app.wallet.mapper.toDomain
import com.velreto.valdato.transaction.data.local.db.model.transactions.IncomeTransactionDb
import java.time.LocalDate
import java.time.LocalTime

internal class IncomeTransactionMapper(
    private val context: Context,
    private val amountInfoService: ConvertedAmountService
)
{
    suspend fun IncomeTransactionDb.toIncomeDomain(): IncomeTransaction
    {
        val userTransactionAmount = amountInfoService.convertAmount(
            transactionAmount!!,
            listOfNotNull(walletConvertedAmount)
        )

        return IncomeTransaction(
            id = id.toString(),
            userTransactionAmount = userTransactionAmount,
            transactionAmount = transactionAmount!!.transactionAmountToDomain(),
            walletTransactionAmount = walletConvertedAmount?.walletConvertedToDomain(),
            date = LocalDate.ofEpochDay(date),
            time = LocalTime.ofSecondOfDay(time.toLong()),
            categories = categories.map { it.toDomain(context) },
            wallet = wallet!!.toDomain(context),
            title = title,
            note = note,
            photos = photos.map { it.toPhotoModel(context) }
        )
    }
}
