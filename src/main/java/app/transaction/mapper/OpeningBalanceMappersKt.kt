/*
 * Builds the domain opening balance of a wallet straight from its row. No currency conversion is
 * involved: the stored amount is scaled back by its own digit count.
 */
package app.transaction.mapper

import android.content.Context
import app.money.AmountInfo
import app.transactions.OpeningBalance
import app.wallet.mapper.toDomain
import com.velreto.valdato.transaction.data.local.db.model.transactions.OpeningBalanceDb
import java.time.LocalDate
import java.time.LocalTime
import money.decimal.fromUnscaled

internal fun OpeningBalanceDb.toOpeningBalance(context: Context): OpeningBalance
{
    return OpeningBalance(
        id = id.toString(),
        walletTransactionAmount = AmountInfo(
            amount = amount.fromUnscaled(decimalDigitsCurrency),
            currency = currency
        ),
        date = LocalDate.ofEpochDay(date),
        time = LocalTime.ofSecondOfDay(time.toLong()),
        wallet = wallet!!.toDomain(context),
        ownerId = ownerId
    )
}
