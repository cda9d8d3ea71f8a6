/*
 * Holds the form in one StateFlow of WorkspaceAddState, changed through onEvent. message and flag
 * are one-shot signals that the screen reads and then clears with onMessageShown and
 * onNavigatedBack. With a non-blank workspaceId in the route, init loads that workspace and Save
 * updates it; otherwise Save inserts a new one. Save validates first, so a blank name only sets an
 * error message.
 */
package workspace.add

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.UiText
import category.ui.CategoryUi
import com.velreto.valdato.R
import com.velreto.valdato.core.presentation.component.graphic.SortIconsScope
import icons.IconsSorter
import java.util.ArrayDeque
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import repository.WorkspaceRepository
import workspace.WorkspaceEntity

/**
 * Adds a workspace (name, description, icon), or edits the one whose id the route carries. A new workspace can be
 * saved once its categories are confirmed in the selector; an edited one at once.
 */
class WorkspaceAddViewModel(
    private val workspaceRepository: WorkspaceRepository,
    iconsSorter: IconsSorter,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * A blank id counts as absent, so the screen opens in add mode.
     */
    private val workspaceId: String? = savedStateHandle.get<String>("workspaceId")?.takeIf { it.isNotBlank() }

    /**
     * In edit mode canSave is true from the start; in add mode only ConfirmSelection turns it on.
     */
    private val mutableState = MutableStateFlow(WorkspaceAddState(canSave = workspaceId != null))
    val state: StateFlow<WorkspaceAddState> = mutableState.asStateFlow()

    /**
     * Sorted once, at creation, with the expense-category scope, and never replaced.
     */
    val items = MutableStateFlow(iconsSorter.sortIcons(SortIconsScope.ExpenseCategoryScope)).asStateFlow()

    private val mutableMessage = MutableStateFlow<UiText?>(null)
    val message: StateFlow<UiText?> = mutableMessage.asStateFlow()

    private val mutableFlag = MutableStateFlow(false)
    /**
     * Set to true after the repository insert or update returns; the screen resets it through
     * onNavigatedBack.
     */
    val flag: StateFlow<Boolean> = mutableFlag.asStateFlow()

    val backStack = ArrayDeque<WorkspaceAddEvent>()

    val selectionState = mutableStateListOf<CategoryUi>()

    init {
        if (workspaceId != null) {
            // The load runs asynchronously, so name, description or icon changes made before it
            // finishes are overwritten; if no workspace is found, the defaults stay.
            viewModelScope.launch {
                workspaceRepository.getWorkspace(workspaceId)?.let { workspace ->
                    mutableState.update {
                        it.copy(
                            name = workspace.name,
                            description = workspace.description.orEmpty(),
                            selectedIcon = workspace.icon,
                        )
                    }
                }
            }
        }
    }

    /**
     * Not a pure check: a name that is empty or only whitespace also sets the error message.
     */
    fun isInputValid(): Boolean {
        if (mutableState.value.name.isBlank()) {
            mutableMessage.value = UiText.ResourceText(R.string.error_empty_name)
            return false
        }
        return true
    }

    fun onMessageShown() {
        mutableMessage.value = null
    }

    fun onNavigatedBack() {
        mutableFlag.value = false
    }

    fun onEvent(event: WorkspaceAddEvent) {
        when (event) {
            is WorkspaceAddEvent.NameChanged -> mutableState.update { it.copy(name = event.name) }
            is WorkspaceAddEvent.DescriptionChanged -> mutableState.update { it.copy(description = event.description) }
            is WorkspaceAddEvent.Select -> mutableState.update { it.copy(selectedIcon = event.icon) }
            // Only ever sets canSave to true; nothing in this class turns it off.
            WorkspaceAddEvent.ConfirmSelection -> mutableState.update { it.copy(canSave = true) }
            WorkspaceAddEvent.DismissSelector -> mutableState.update { it.copy(isOverlayVisible = false) }
            // Toggles the selector overlay: it opens the overlay when hidden and closes it when
            // shown.
            WorkspaceAddEvent.Back -> mutableState.update { it.copy(isOverlayVisible = !it.isOverlayVisible) }
            WorkspaceAddEvent.Save -> save()
        }
    }

    private fun save() {
        if (!isInputValid()) return
        // The state is read once, so text typed after this point is not in the saved entity.
        val state = mutableState.value
        // Name and description are trimmed; a description that is empty after trimming is stored
        // as null.
        val entity = WorkspaceEntity(
            id = workspaceId,
            name = state.name.trim(),
            description = state.description.trim().ifBlank { null },
            icon = state.selectedIcon,
        )
        // The flag is raised only after the repository call returns; if that call throws, it stays
        // false.
        viewModelScope.launch {
            if (workspaceId == null) {
                workspaceRepository.insertWorkspace(entity)
            } else {
                workspaceRepository.updateWorkspace(entity)
            }
            mutableFlag.value = true
        }
    }
}
