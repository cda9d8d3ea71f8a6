/*
 * Builds the domain transfer from its database row, giving amounts for both the source and the
 * destination wallet. The user-currency amount comes from ConvertedAmountService, and either
 * stored wallet conversion may be reused. A side with no stored conversion falls back to that user
 * amount.
 */
package app.transaction.mapper

import android.content.Context
import app.transactions.TransferTransaction
import app.wallet.mapper.toDomain
import com.velreto.valdato.transaction.data.local.db.model.transactions.TransferTransactionDb
import java.time.LocalDate
import java.time.LocalTime

internal class TransferTransactionMapper(
    private val context: Context,
    private val amountInfoService: ConvertedAmountService
)
{
    suspend fun TransferTransactionDb.toTransferDomain(): TransferTransaction
    {
        // Both sides' conversions are offered, so a stored amount on either wallet in the user's
        // currency avoids a new conversion.
        val userAmount = amountInfoService.convertAmount(
            transactionAmount = transactionAmount!!,
            walletAmounts = listOfNotNull(walletConvertedFrom, walletConvertedTo)
        )

        return TransferTransaction(
            id = id.toHexString(),
            userTransactionAmount = userAmount.absolute(),
            transactionAmount = transactionAmount!!.transactionAmountToDomain(),
            walletFromAmount = walletConvertedFrom?.walletConvertedToDomain()
                ?: userAmount.negated(),
            walletToAmount = walletConvertedTo?.walletConvertedToDomain()
                ?: userAmount.absolute(),
            date = LocalDate.ofEpochDay(date),
            time = LocalTime.ofSecondOfDay(time.toLong()),
            walletFrom = walletFrom?.toDomain(context),
            walletTo = walletTo?.toDomain(context),
            title = title,
            note = note,
            photos = photos.map { it.name }
        )
    }
}
