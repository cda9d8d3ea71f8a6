/*
 * Maps an opening balance saver to its database record. The amount is stored as a long in minor
 * units, with the currency's digit count saved alongside.
 */
package transaction.mapping

import app.common.CurrencyDigits
import com.velreto.valdato.transaction.data.local.db.model.transactions.OpeningBalanceDb
import io.realm.kotlin.types.RealmUUID
import java.math.RoundingMode
import model.saver.OpeningBalanceSaver
import money.decimal.toUnscaledLong

fun OpeningBalanceSaver.toOpeningBalanceDb(ownerId: String?): OpeningBalanceDb {
    val minorDigits = CurrencyDigits.digitsOf(currency)
    return OpeningBalanceDb(
        id = RealmUUID.random(),
        amount = amount.setScale(minorDigits, RoundingMode.HALF_EVEN).toUnscaledLong(),
        currency = currency,
        decimalDigitsCurrency = minorDigits,
        date = date.toEpochDay(),
        time = time.toSecondOfDay(),
        ownerId = ownerId,
    )
}
