/*
 * Drives WalletAddViewModel and WalletsViewModel, taken from the app's component, against the
 * Realm that RealmSyncManager shares. Before each test a workspace is found or created and then
 * selected. addWallet fills in a name, the currency EUR and an opening balance, then sends Save.
 * The tests then wait with awaitMainLooper for navigateBack, the wallet list or a message, because
 * those results arrive asynchronously. Wallet names end in System.nanoTime(), so wallets from
 * earlier tests in the same Realm never match.
 */
package app.wallet.add

import androidx.lifecycle.viewModelScope
import app.billing2.PlanRepository
import app.common.UiText
import app.setup.RealmSyncManager
import app.wallets.list.WalletsViewModel
import com.velreto.valdato.R
import com.velreto.valdato.appViewModel
import com.velreto.valdato.awaitMainLooper
import com.velreto.valdato.transaction.data.local.db.model.amount_info.TransactionAmountInfoDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.IncomeTransactionDb
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import domain.SetSelectedWorkspaceId
import io.realm.kotlin.ext.query
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wallet.WalletUi
import java.math.BigDecimal

/** Adding and editing wallets through their view models, as the NavHost's hiltViewModel() gets them. */
@RunWith(RobolectricTestRunner::class)
class WalletAddTest {

    private val realm = RealmSyncManager.getRealm()
    private val plans = PlanRepository(RuntimeEnvironment.getApplication())

    @Before
    fun selectAWorkspace() = runBlocking {
        // Reuses the first workspace if the Realm has one, else creates one, within a single
        // write; SetSelectedWorkspaceId takes its id as a hex string.
        val workspace = realm.write { (query<Workspace>().first().find() ?: copyToRealm(Workspace())).id.toHexString() }
        SetSelectedWorkspaceId(realm)(workspace)
    }

    private fun addWallet(name: String, openingBalance: String = ""): WalletAddViewModel {
        val add = appViewModel(WalletAddViewModel::class.java)
        add.onEvent(WalletAddEvent.NameChanged(name))
        add.onEvent(WalletAddEvent.CurrencySelected("EUR"))
        // The keypad shows its own decimal separator, so "125.50" is rewritten with it; an empty
        // balance stays empty.
        add.keypadState.text = openingBalance.replace('.', add.keypadState.decimalSeparator)
        add.onEvent(WalletAddEvent.Save)
        return add
    }

    @Test
    fun aWalletAddedWithAnOpeningBalanceShowsThatBalanceLessItsExpensesPlusItsIncomes() {
        // Set before adding, because the other test shows that the Free plan refuses a further
        // wallet.
        runBlocking { plans.setPlan("ProLifeTime") }
        val list = appViewModel(WalletsViewModel::class.java)
        var wallets: List<WalletUi> = emptyList()
        // The collector on the list's viewModelScope keeps wallets current; a null emission counts
        // as no wallets.
        list.viewModelScope.launch { list.wallets.collect { wallets = it.orEmpty() } }
        val name = "Savings ${System.nanoTime()}"

        val add = addWallet(name, openingBalance = "125.50")
        awaitMainLooper { add.navigateBack.value && wallets.any { it.wallet.name == name } }
        val balance = wallets.first { it.wallet.name == name }.amountInfo.final
        // compareTo ignores scale, so 125.50 and 125.5 count as equal.
        assertEquals(0, BigDecimal("125.50").compareTo(balance.amount))
        assertEquals("EUR", balance.currency)

        realm.writeBlocking {
            val wallet = query<Wallet>("name == $0", name).first().find()!!
            // With amounts in cents, -2550 takes 25.50 off and 1000 adds 10.00: 125.50 - 25.50 +
            // 10.00 = 110.00, which the list must show once it picks up both transactions.
            fun amount(cents: Long) = TransactionAmountInfoDb(cents, "EUR", 2)
            copyToRealm(ExpenseTransactionDb().apply { this.wallet = wallet; transactionAmount = amount(-2550) })
            copyToRealm(IncomeTransactionDb().apply { this.wallet = wallet; transactionAmount = amount(1000) })
        }
        awaitMainLooper { wallets.first { it.wallet.name == name }.amountInfo.final.amount.compareTo(BigDecimal("110.00")) == 0 }
    }

    @Test
    fun anEmptyNameIsRefusedTheFreePlanAddsNoSecondWalletAndAnEditKeepsTheWallet() {
        runBlocking { plans.setPlan("ProLifeTime") }
        val cash = "Cash ${System.nanoTime()}"
        val first = addWallet(cash, openingBalance = "10")
        awaitMainLooper { first.navigateBack.value }

        // A name of spaces only is refused at once: the message is read without waiting.
        val unnamed = addWallet("  ")
        assertEquals(R.string.invalid_wallet_name, (unnamed.message.value as UiText.ResourceText).resId)

        // The Pro plan has already added a wallet, so on Free the next one must get the premium
        // message and never reach the Realm.
        runBlocking { plans.setPlan("Free") }
        val second = "Second ${System.nanoTime()}"
        val refused = addWallet(second)
        awaitMainLooper { refused.message.value != null }
        assertEquals(R.string.app_premium_heading_1_v2, (refused.message.value as UiText.ResourceText).resId)
        assertEquals(0L, realm.query<Wallet>("name == $0", second).count().find())

        // Counted before the edit, so the test can show that saving an edit adds no wallet.
        val walletCount = realm.query<Wallet>().count().find()
        val id = realm.query<Wallet>("name == $0", cash).first().find()!!.id.toHexString()
        // The walletId goes in as the route's argument through the SavedStateHandle; the rename
        // waits until the view model reports edit mode.
        val edit = appViewModel(WalletAddViewModel::class.java, mapOf("walletId" to id))
        awaitMainLooper { edit.state.value.isEditMode }
        edit.onEvent(WalletAddEvent.NameChanged("Renamed"))
        edit.onEvent(WalletAddEvent.Save)
        awaitMainLooper { edit.navigateBack.value }
        assertEquals(walletCount, realm.query<Wallet>().count().find())
        assertEquals("Renamed", realm.query<Wallet>().find().first { it.id.toHexString() == id }.name)
    }
}
