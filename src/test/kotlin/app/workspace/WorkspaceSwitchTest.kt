/*
 * Adds a wallet in one workspace and a second workspace through WorkspaceAddViewModel. It then
 * uses WorkspaceSwitcherViewModel to move between the two while WalletsViewModel's list is being
 * collected. The list must be empty on the new workspace and show the wallet again after switching
 * back. Every check waits through awaitMainLooper, because the view models' results arrive
 * asynchronously.
 */
package app.workspace

import androidx.lifecycle.viewModelScope
import app.billing2.PlanRepository
import app.common.UiText
import app.setup.RealmSyncManager
import app.wallet.add.WalletAddEvent
import app.wallet.add.WalletAddViewModel
import app.wallets.list.WalletsViewModel
import com.velreto.valdato.R
import com.velreto.valdato.appViewModel
import com.velreto.valdato.awaitMainLooper
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import domain.SetSelectedWorkspaceId
import io.realm.kotlin.ext.query
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wallet.WalletUi
import workspace.add.WorkspaceAddEvent
import workspace.add.WorkspaceAddViewModel

/** Adding a workspace and switching to it, through the view models of the workspace screens. */
@RunWith(RobolectricTestRunner::class)
class WorkspaceSwitchTest {

    @Test
    fun switchingTheWorkspaceChangesTheWalletList() {
        val realm = RealmSyncManager.getRealm()
        // Reuses the first workspace or creates one, selects it, and sets the ProLifeTime plan, so
        // the wallet add isn't refused as on the Free plan.
        val first = realm.writeBlocking { (query<Workspace>().first().find() ?: copyToRealm(Workspace())).id.toHexString() }
        runBlocking {
            SetSelectedWorkspaceId(realm)(first)
            PlanRepository(RuntimeEnvironment.getApplication()).setPlan("ProLifeTime")
        }
        val cash = "Cash ${System.nanoTime()}"
        appViewModel(WalletAddViewModel::class.java).apply {
            onEvent(WalletAddEvent.NameChanged(cash))
            onEvent(WalletAddEvent.Save)
            awaitMainLooper { navigateBack.value }
        }
        val switcher = appViewModel(WorkspaceSwitcherViewModel::class.java)
        val list = appViewModel(WalletsViewModel::class.java)
        // Stays null until the first emission, so the wait after switching can tell an emitted
        // empty list from no emission yet.
        var wallets: List<WalletUi>? = null
        list.viewModelScope.launch { list.wallets.collect { wallets = it } }
        awaitMainLooper { wallets.orEmpty().any { it.wallet.name == cash } }

        val add = appViewModel(WorkspaceAddViewModel::class.java)
        // Saving with no name gives error_empty_name, which is checked at once without waiting.
        add.onEvent(WorkspaceAddEvent.Save)
        assertEquals(R.string.error_empty_name, (add.message.value as UiText.ResourceText).resId)
        val trip = "Trip ${System.nanoTime()}"
        add.onEvent(WorkspaceAddEvent.NameChanged(trip))
        add.onEvent(WorkspaceAddEvent.Save)
        // Once flag turns true, the switcher still has to list the new workspace before its id can
        // be looked up by name.
        awaitMainLooper { add.flag.value }
        awaitMainLooper { switcher.uiState.value.workspaces.any { it.name == trip } }

        switcher.onEvent(WorkspaceSwitcherEvent.SelectWorkspace(switcher.uiState.value.workspaces.first { it.name == trip }.id))
        // An equal empty list means the new workspace was emitted with no wallets.
        awaitMainLooper { wallets == emptyList<WalletUi>() }
        switcher.onEvent(WorkspaceSwitcherEvent.SelectWorkspace(first))
        awaitMainLooper { wallets.orEmpty().any { it.wallet.name == cash } }
    }
}
