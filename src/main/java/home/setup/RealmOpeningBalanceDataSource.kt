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
import model.saver.OpeningBalanceSaver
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
}
