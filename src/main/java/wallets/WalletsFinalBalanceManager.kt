/*
 * refresh launches one collection that maps the Realm wallet list to hex id lists, skips emissions
 * whose list is unchanged, and switches to WalletFinalBalanceRepository.observeBalances for the
 * current ids. Every emission is written to wallets_balance on the IO dispatcher, one upsert per
 * wallet with its final amount and currency. Calling refresh again cancels the previous collection
 * first.
 */
package wallets

import app.wallet.balance.WalletFinalBalanceRepository
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import entity.WalletFinalBalanceEntity
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import wallet.balance.WalletBalanceDao

/** Keeps each wallet's final balance (see [WalletFinalBalanceRepository]) in the wallets_balance table. */
class WalletsFinalBalanceManager(
    private val realm: Realm,
    private val walletFinalBalanceRepository: WalletFinalBalanceRepository,
    private val walletBalanceDao: WalletBalanceDao,
    private val scope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
) {
    private var job: Job? = null

    fun refresh() {
        job?.cancel()
        job = scope.launch {
            // distinctUntilChanged compares id lists, so wallet edits that keep the same ids in
            // the same order do not restart the balance flow; flatMapLatest drops the old
            // observation when the list changes.
            realm.query<Wallet>().asFlow()
                .map { result -> result.list.map { it.id.toHexString() } }
                .distinctUntilChanged()
                .flatMapLatest { walletFinalBalanceRepository.observeBalances(it) }
                .collect { balances ->
                    withContext(ioDispatcher) {
                        // Every entry is upserted whether it changed or not, as there is no
                        // read-back comparison here.
                        balances.forEach { (walletId, balance) ->
                            walletBalanceDao.upsert(
                                WalletFinalBalanceEntity(walletId, balance.final.amount, balance.final.currency)
                            )
                        }
                    }
                }
        }
    }
}
