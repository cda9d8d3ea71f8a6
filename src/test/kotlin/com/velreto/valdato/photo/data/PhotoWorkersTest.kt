/*
 * Runs the receipt photo flow end to end against StandInServer, whose url is set as the
 * valdato.api.url property when the test instance is built. The first test signs a fresh user in,
 * builds a workspace with a wallet and category, saves an expense with a picked file through the
 * insert view model, waits for the upload worker to send the photo and mark it uploaded, then
 * opens the detail view model to download and delete it. The second test enqueues the upload and
 * delete workers directly to see failure with no user and a retry when the server answers 500.
 * After each test the user is logged out, photos are removed, the server is stopped and all work
 * is cancelled.
 */
package com.velreto.valdato.photo.data

import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.common.AppHolder
import app.setup.RealmSyncManager
import category.ui.ParentCategoryUi
import com.velreto.valdato.appViewModel
import com.velreto.valdato.awaitMainLooper
import com.velreto.valdato.chargingAndOnline
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseParentCategoryDb
import com.velreto.valdato.photo.data.local.realm.Photo
import com.velreto.valdato.transaction.TransactionType
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import com.velreto.valdato.transaction.presentation.screen.insert.TransactionInsertViewModel
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import domain.SetSelectedWorkspaceId
import files.resolvePhotoUri
import io.realm.kotlin.ext.query
import io.realm.kotlin.mongodb.Credentials
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import photo.ui.PhotoUiState
import photoui.PhotoUi
import server.StandInServer
import transaction.expenseincome.ui.TransactionDetailViewModel
import wallet.WalletUi

/** Receipt photos: attached in the insert flow, seen, sent and deleted by the workers that the app's factory creates. */
@RunWith(RobolectricTestRunner::class)
class PhotoWorkersTest {

    private val app = RuntimeEnvironment.getApplication()
    private val realm = RealmSyncManager.getRealm()
    private val server = StandInServer().start().also { System.setProperty("valdato.api.url", it.url) }

    init {
        chargingAndOnline()
        // WorkManager is made once a process, with the first app's factory: each test has an app of its own
        listOf("sDelegatedInstance", "sDefaultInstance").forEach {
            WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
    }

    @After
    fun signOut() {
        // Logging out, deleting Photo rows and cancelling work keep one test's user, photos and
        // queued workers from reaching the next test.
        runBlocking { AppHolder.app.currentUser?.logOut() }
        realm.writeBlocking { delete(query<Photo>()) }
        server.stop()
        WorkManager.getInstance(app).cancelAllWork()
    }

    private fun signIn() = runBlocking {
        // A new address each run, so registering never meets an existing account.
        val email = "photos${System.nanoTime()}@example.com"
        AppHolder.app.emailPasswordAuth.registerUser(email, "secret1")
        AppHolder.app.login(Credentials.emailPassword(email, "secret1"))
    }

    private fun runWorker(type: Class<out androidx.work.ListenableWorker>): WorkInfo {
        val request = OneTimeWorkRequest.Builder(type).build()
        WorkManager.getInstance(app).enqueue(request)
        var info: WorkInfo? = null
        awaitMainLooper {
            info = WorkManager.getInstance(app).getWorkInfoById(request.id).get()
            // The wait ends when the work has finished or is back in ENQUEUED after at least one
            // attempt, which is how a retry shows; ENQUEUED with no attempt yet is still waiting
            // to run.
            info!!.state.isFinished || (info!!.state == WorkInfo.State.ENQUEUED && info!!.runAttemptCount > 0)
        }
        return info!!
    }

    @Test
    fun aPhotoAttachedToAnExpenseIsUploadedByItsWorkerThenDeletedHereAndOnTheServer() {
        signIn()
        val (workspace, wallet, category) = realm.writeBlocking {
            val workspace = copyToRealm(Workspace().apply { name = "Receipts ${System.nanoTime()}" })
            val wallet = copyToRealm(Wallet().apply { name = "Cash"; currencyCode = "USD"; icon = "ic_groceries" })
            workspace.wallets.add(wallet)
            val category = copyToRealm(ExpenseCategoryDb().apply { name = "Fuel"; icon = "ic_groceries" })
            workspace.expenseParentCategories.add(
                copyToRealm(ExpenseParentCategoryDb().apply { name = "Car"; icon = "ic_groceries" })
                    .apply { expenseCategories.add(category) }
            )
            // Hex strings rather than the Realm objects are returned, so the ids can be used after
            // the write ends and compared with the view models' ids.
            listOf(workspace.id, wallet.id, category.id).map { it.toHexString() }
        }
        // The new workspace is selected so the insert view model can list this wallet and
        // category.
        runBlocking { SetSelectedWorkspaceId(realm)(workspace) }
        val picked = File(app.cacheDir, "picked.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }

        val insert = appViewModel(TransactionInsertViewModel::class.java)
        var wallets = emptyList<WalletUi>()
        insert.viewModelScope.launch { insert.walletsState.collect { wallets = it } }
        // The empty collector keeps the categories flow active, so its value can fill in before it
        // is read.
        insert.viewModelScope.launch { insert.expenseParentCategoriesState.collect { } }
        awaitMainLooper { wallets.any { it.wallet.id == wallet } && insert.expenseParentCategoriesState.value.isNotEmpty() }
        insert.onWalletSelected(wallets.first { it.wallet.id == wallet }.wallet)
        insert.amountInput.text = "30"
        insert.toggleExpenseCategory(
            insert.expenseParentCategoriesState.value.filterIsInstance<ParentCategoryUi>()
                .flatMap { it.subCategories }.first { it.id == category }
        )
        insert.transactionFormState.setPhotos(listOf(PhotoUi.Local(picked.toUri().toString())))
        insert.saveExpense()
        // This only waits for the save to start; whether the photo was stored and sent is checked
        // below through the server and Realm.
        awaitMainLooper { insert.isSaving.value }

        // The save stored a copy of the photo and asked for its upload: the worker sends it to the server
        val name = realm.query<ExpenseTransactionDb>("wallet._id == $0", realm.query<Wallet>().find()
            .first { it.id.toHexString() == wallet }.id).first().find()!!.photos.single().name
        // The expense is found through its wallet's ObjectId; its single photo's name must then be
        // the only name the server holds.
        awaitMainLooper { server.photos.photoNames == setOf(name) }
        // Waiting on the Realm flag as well as on the server checks that the worker also records
        // the upload locally.
        awaitMainLooper { realm.query<Photo>("name == $0", name).first().find()?.isUploaded == true }

        // The detail view model is given the transaction type by name and the expense's id as hex.
        val arguments = mapOf(
            "transactionType" to TransactionType.Expense.name,
            "transactionId" to realm.query<ExpenseTransactionDb>("photos.name == $0", name).first().find()!!.id.toHexString(),
        )
        val detail = appViewModel(TransactionDetailViewModel::class.java, arguments)
        // As above, the empty collector keeps the transaction flow active so the photo list fills.
        detail.viewModelScope.launch { detail.transaction.collect { } }
        awaitMainLooper { detail.photos.value.isNotEmpty() }
        // Seen, it is fetched from the server into the app's files; deleted, it goes here and there
        detail.savePhoto(detail.photos.value.single())
        // Saving the photo is expected to move its state to Downloaded before it is deleted.
        awaitMainLooper { detail.photos.value.single() is PhotoUiState.Downloaded }
        detail.deletePhoto(detail.photos.value.single())
        awaitMainLooper { server.photos.photoNames.isEmpty() }
        // After the delete, neither the Realm row nor the file at the path resolvePhotoUri gives
        // for that name remains.
        assertEquals(null, realm.query<Photo>("name == $0", name).first().find())
        assertFalse(File(resolvePhotoUri(app, name).path!!).exists())
    }

    @Test
    fun theWorkersFailWithNoOneSignedInAndTryAgainWhenTheServerRefuses() {
        // With no user signed in both workers end FAILED rather than asking to retry.
        assertEquals(WorkInfo.State.FAILED, runWorker(PhotoUploaderWorker::class.java).state)
        assertEquals(WorkInfo.State.FAILED, runWorker(PhotoDeleterWorker::class.java).state)

        signIn()
        // Signed in, with Photo rows cleared after earlier tests, the uploader succeeds.
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker(PhotoUploaderWorker::class.java).state)
        // The file is written, with its folder, at the path resolved for receipt.jpg, and a
        // matching Photo row is added, so the uploader has something to send.
        File(resolvePhotoUri(app, "receipt.jpg").path!!).apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(5)) }
        realm.writeBlocking { copyToRealm(Photo().apply { name = "receipt.jpg" }) }
        server.photos.failWithStatus = 500
        val retried = runWorker(PhotoUploaderWorker::class.java)
        // With the server answering 500 the worker asks to retry: its work is ENQUEUED again and
        // the server holds no photo.
        assertEquals(WorkInfo.State.ENQUEUED, retried.state)
        assertEquals(emptySet<String>(), server.photos.photoNames)
    }
}
