/*
 * Keeps the state of the workspace switcher screen. The view model merges three sources into one
 * MutableStateFlow: the workspace list, the selected id and a stored premium flag. It also exposes
 * the billing plan as its own StateFlow. UI events launch repository or use-case calls in
 * viewModelScope. The composable collects both flows with lifecycle awareness and passes them,
 * with onEvent, to WorkspaceMainContent.
 */
package app.workspace

import repository.WorkspaceDataStoreRepository
import repository.WorkspaceRepository
import domain.SetSelectedWorkspaceId
import settings.UserSettingsRepository
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.WhileSubscribed
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import premium.BillingStatusSource
import billing.Plan
import com.velreto.valdato.R
import workspace.WorkspaceEntity
import kotlin.time.Duration.Companion.seconds

class WorkspaceSwitcherViewModel(
    private val workspaceRepository: WorkspaceRepository,
    private val workspaceDataStoreRepository: WorkspaceDataStoreRepository,
    userSettingsRepository: UserSettingsRepository,
    private val setSelectedWorkspaceId: SetSelectedWorkspaceId,
    getPremiumPlan: BillingStatusSource,
) : ViewModel() {

    /**
     * Holds WorkspaceSwitcherState defaults until the flows emit, and isLoading stays at its
     * default until the first workspace list arrives.
     */
    private val mutableUiState = MutableStateFlow(WorkspaceSwitcherState())
    val uiState = mutableUiState.asStateFlow()

    /**
     * The upstream runs while something collects and for 5 seconds after the last collector
     * leaves, so a quick configuration change does not restart it. The value is FreePlan until the
     * first emission.
     */
    val premiumPlanState: StateFlow<Plan> =
        getPremiumPlan.statusFlow()
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5.seconds),
                initialValue = Plan.FreePlan()
            )

    init {
        // launchIn returns at once, so each inner launch finishes immediately while its collector
        // keeps running. All collectors end when viewModelScope is cancelled.
        viewModelScope.launch {
            launch {
                // Each emission replaces the whole list and clears the loading flag.
                workspaceRepository.observeWorkspaces()
                    .onEach { workspaces ->
                        mutableUiState.update { state ->
                            state.copy(
                                isLoading = false,
                                workspaces = workspaces,
                            )
                        }
                    }.launchIn(this)
            }
            launch {
                // The selected id is only mirrored here, and SelectWorkspace never writes it into
                // the state directly.
                userSettingsRepository.selectedWorkspaceId
                    .onEach { id ->
                        mutableUiState.update { state ->
                            state.copy(selectedWorkspaceId = id)
                        }
                    }
                    .launchIn(viewModelScope)
            }
            launch {
                // A later emission from this flow overwrites any in-memory dismissal made in
                // DismissPremium.
                workspaceDataStoreRepository.premium()
                    .onEach { boolean ->
                        mutableUiState.update { state ->
                            state.copy(isPremium = boolean)
                        }
                    }
                    .launchIn(viewModelScope)
            }
        }
    }


    fun onEvent(event: WorkspaceSwitcherEvent) {
        when (event) {
            is WorkspaceSwitcherEvent.SelectWorkspace -> {
                viewModelScope.launch {
                    // uiState.selectedWorkspaceId changes only when the settings flow above emits,
                    // not here.
                    setSelectedWorkspaceId(event.id)
                }
            }

            is WorkspaceSwitcherEvent.CreateWorkspace -> {
                viewModelScope.launch {
                    // The new row appears in uiState through observeWorkspaces, not through this
                    // call.
                    workspaceRepository.insertWorkspace(WorkspaceEntity(null, event.name, null, R.drawable.ic_twotone_home))
                }
            }

            is WorkspaceSwitcherEvent.DismissPremium -> {
                // Only keepHidden persists false, so without it a later emission from premium()
                // can set the flag back.
                if (event.keepHidden) {
                    viewModelScope.launch {
                        workspaceDataStoreRepository.setPremium(false)
                    }
                }
                // Runs synchronously, so the banner hides at once whether or not the persisted
                // write has finished.
                mutableUiState.update { state ->
                    state.copy(isPremium = false)
                }
            }
        }
    }
}

@Composable
fun WorkspaceMainScreen(
    onNavigate: (String) -> Unit,
    appBarPadding: PaddingValues,
    viewModel: WorkspaceSwitcherViewModel = hiltViewModel(),
) {
    // Collection stops when the lifecycle drops below STARTED, and that lets the WhileSubscribed
    // timeout on premiumPlanState stop its upstream.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val premiumPlan by viewModel.premiumPlanState.collectAsStateWithLifecycle()
    WorkspaceMainContent(
        uiState = uiState,
        premiumPlan = premiumPlan,
        onEvent = viewModel::onEvent,
        onNavigate = onNavigate,
        appBarPadding = appBarPadding,
    )
}
