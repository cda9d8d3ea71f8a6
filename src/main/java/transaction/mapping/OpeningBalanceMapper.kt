package transaction.mapping

import app.common.CurrencyDigits
import app.common.EntityIdFactory
import com.velreto.valdato.transaction.data.local.db.model.transactions.OpeningBalanceDb
import model.saver.OpeningBalanceSaver
import money.decimal.toUnscaledLong

fun OpeningBalanceSaver.toOpeningBalanceDb(ownerId: String?): OpeningBalanceDb {
    val minorDigits = CurrencyDigits.digitsOf(currency)
    return OpeningBalanceDb(
        id = EntityIdFactory.create(),
        amountMinor = amount.toUnscaledLong(),
        currency = currency,
        minorDigits = minorDigits,
        date = date.toEpochDay(),
        time = time.toSecondOfDay(),
        ownerId = ownerId,
    )
}
