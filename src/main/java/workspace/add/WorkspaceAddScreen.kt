/*
 * Renders a form for adding a workspace: a name field, a description field, an icon picker shown
 * in a modal bottom sheet, and a cancel/ok row, with an animated overlay drawn above the form. UI
 * state comes from the view model's state, items, message and flag streams, and user actions go
 * back to it as WorkspaceAddEvent values through onEvent. Two effects handle one-shot signals. A
 * non-null message becomes a snackbar and is then acknowledged, and a true flag navigates back and
 * is then reset. Back presses are intercepted only while the overlay is visible.
 */
package workspace.add

import com.velreto.valdato.R
import analytics.TrackScreen as LogScreenView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.beldevo.IconsBottomSheet
import app.ui.keyboard.AnimatedVisibilityNumericKeyboard as AnimatedOverlay
import app.theme.spacing
import valdato.component.ValdaToTextField
import valdato.component.CancelOkButtonsRow
import valdato.component.TextFieldLimit
import kotlinx.coroutines.launch
import valdato.component.IconSelector as SelectIconButton

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun WorkspaceAddScreen(
    contentPadding: PaddingValues,
    onNavigateBack: () -> Unit,
    snackbarHostState: SnackbarHostState,
    viewModel: WorkspaceAddViewModel = hiltViewModel(),
) {
    LogScreenView("Workspace Add")

    // Collects only while the lifecycle is at least STARTED, unlike flag below, which uses
    // collectAsState and collects for as long as this composable is in composition.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    val coroutineScope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    // With skipHalfExpanded set, the sheet moves straight between hidden and fully expanded.
    val iconBottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true,
    )
    val items by viewModel.items.collectAsStateWithLifecycle()
    val message by viewModel.message.collectAsStateWithLifecycle()

    // showSnackbar suspends until the snackbar is dismissed, so onMessageShown runs only after
    // that. If message changes first, this effect is cancelled and restarted, and the earlier
    // message is never acknowledged here.
    LaunchedEffect(snackbarHostState, message) {
        message?.let {
            snackbarHostState.showSnackbar(it.asString(context))
            viewModel.onMessageShown()
        }
    }

    val flag by viewModel.flag.collectAsState()

    // Navigation runs before the reset; onNavigatedBack is what turns flag back to false.
    LaunchedEffect(flag) {
        if (flag) {
            onNavigateBack()
            viewModel.onNavigatedBack()
        }
    }

    // Unwinds the view model's backStack one entry per call before leaving. With one entry, the
    // first call pops it, and the next call, at size 0, sends Back.
    fun handleCancel() {
        if (viewModel.backStack.size > 0) {
            viewModel.backStack.pop()
        } else {
            viewModel.onEvent(WorkspaceAddEvent.Back)
        }
    }

    // Only enabled while the overlay is visible, so at all other times the system back press falls
    // through to the default handling.
    BackHandler(enabled = state.isOverlayVisible) { handleCancel() }

    ModalBottomSheetLayout(
        sheetContent = {
            IconsBottomSheet(
                onIconClick = { icon: Int ->
                    viewModel.onEvent(WorkspaceAddEvent.Select(icon))
                    coroutineScope.launch(block = DelayedStateUpdate(iconBottomSheetState))
                },
                iconsGroups = items,
                selectedIcon = state.selectedIcon,
            )
        },
        modifier = Modifier
            .fillMaxSize()
            .padding(contentPadding),
        sheetState = iconBottomSheetState,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(MaterialTheme.spacing.large),
        ) {
            Text(
                text = stringResource(R.string.workspace_add_title),
                style = MaterialTheme.typography.h6,
            )

            Spacer(modifier = Modifier.height(MaterialTheme.spacing.medium))

            // IME Next moves focus down to the description field. TextFieldLimit.Max(160) is
            // passed to ValdaToTextField, which applies it.
            ValdaToTextField(
                value = state.name,
                onValueChange = { viewModel.onEvent(WorkspaceAddEvent.NameChanged(it)) },
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.workspace_name),
                leadingIcon = { Icon(imageVector = Icons.Default.Edit, contentDescription = null) },
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    imeAction = ImeAction.Next,
                ),
                keyboardActions = KeyboardActions(
                    onNext = { focusManager.moveFocus(FocusDirection.Down) },
                ),
                textLimit = TextFieldLimit.Max(160),
            )

            Spacer(modifier = Modifier.height(MaterialTheme.spacing.medium))

            // Done clears focus instead of moving on, since this is the last text field. The field
            // is at least three lines tall.
            ValdaToTextField(
                value = state.description,
                onValueChange = { viewModel.onEvent(WorkspaceAddEvent.DescriptionChanged(it)) },
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.description),
                leadingIcon = { Icon(imageVector = Icons.Default.Info, contentDescription = null) },
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(
                    onDone = { focusManager.clearFocus() },
                ),
                textLimit = TextFieldLimit.Max(160),
                minLines = 3,
            )

            Spacer(modifier = Modifier.height(MaterialTheme.spacing.medium))

            // Focus is cleared before the sheet coroutine starts, so neither text field keeps
            // focus while the icon sheet is open.
            SelectIconButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    focusManager.clearFocus()
                    coroutineScope.launch(block = StateUpdateAwait(iconBottomSheetState))
                },
                selectedIcon = state.selectedIcon,
            )

            // Weight 1f takes up the leftover height of the Column, which pins the button row to
            // the bottom.
            Spacer(modifier = Modifier.weight(1f))

            // Cancel calls onNavigateBack directly, skipping both handleCancel and backStack. The
            // positive button sends Save when canSave is true. Otherwise it sends Back only if
            // isInputValid() returns true, and does nothing if it returns false. Its label follows
            // the same canSave test: Save, or Next.
            CancelOkButtonsRow(
                modifier = Modifier.padding(vertical = MaterialTheme.spacing.large),
                onNegativeButtonClick = onNavigateBack,
                onPositiveButtonClick = {
                    if (state.canSave) {
                        viewModel.onEvent(WorkspaceAddEvent.Save)
                    } else if (viewModel.isInputValid()) {
                        viewModel.onEvent(WorkspaceAddEvent.Back)
                    }
                },
                negativeButtonText = stringResource(R.string.cancel),
                positiveButtonText = if (state.canSave) {
                    stringResource(R.string.save)
                } else {
                    stringResource(R.string.next)
                },
            )
        }

        // Visibility comes from state.isOverlayVisible, the same value that enables the
        // BackHandler, so a back press while the overlay is shown goes to handleCancel.
        AnimatedOverlay(
            visible = state.isOverlayVisible,
            content = { AnimatedContentRenderer(contentPadding, viewModel).renderContent(this) },
        )
    }
}
