package home.setup

import app.budget.repository.OpeningBalanceDataSource
import app.common.AppHolder
import app.common.CurrencyDigits
import app.common.EntityId
import app.common.create
import com.velreto.valdato.transaction.data.local.db.model.transactions.OpeningBalanceDb
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.types.RealmUUID
import java.math.BigDecimal
import model.saver.OpeningBalanceSaver
import money.decimal.fromUnscaled
import money.decimal.toUnscaledLong
import java.math.RoundingMode

class RealmOpeningBalanceDataSource(private val realm: Realm) : OpeningBalanceDataSource {

    override suspend fun saveOpeningBalance(openingBalanceSaver: OpeningBalanceSaver, workspaceId: String) {
        val digits = CurrencyDigits.digitsFor(openingBalanceSaver.currency)
        val openingBalance = OpeningBalanceDb(
            id = RealmUUID.random(),
            amount = openingBalanceSaver.amount.setScale(digits, RoundingMode.HALF_EVEN).toUnscaledLong(),
            currency = openingBalanceSaver.currency,
            decimalDigitsCurrency = digits,
            date = openingBalanceSaver.date.toEpochDay(),
            time = openingBalanceSaver.time.toSecondOfDay(),
            ownerId = AppHolder.app.currentUser?.id
        )
        realm.write {
            val workspace = query<Workspace>("_id == $0", EntityId.create(workspaceId)).first().find()
                ?: return@write
            openingBalance.wallet = query<Wallet>("_id == $0", EntityId.create(openingBalanceSaver.walletId))
                .first().find()
            workspace.openingBalances.add(openingBalance)
        }
    }

    override suspend fun getOpeningBalanceAmount(walletId: String): BigDecimal? =
        realm.query<OpeningBalanceDb>("wallet._id == $0", EntityId.create(walletId)).first().find()
            ?.let { it.amount.fromUnscaled(it.decimalDigitsCurrency) }

    override suspend fun updateOpeningBalance(amount: BigDecimal, walletId: String) {
        realm.write {
            val openingBalance = query<OpeningBalanceDb>("wallet._id == $0", EntityId.create(walletId)).first().find()
                ?: return@write
            val currency = openingBalance.wallet?.currencyCode ?: openingBalance.currency
            val digits = CurrencyDigits.digitsFor(currency)
            openingBalance.currency = currency
            openingBalance.decimalDigitsCurrency = digits
            openingBalance.amount = amount.setScale(digits, RoundingMode.HALF_EVEN).toUnscaledLong()
        }
    }
}
