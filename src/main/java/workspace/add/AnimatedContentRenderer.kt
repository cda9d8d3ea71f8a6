/*
 * Renders a full-screen category selector over the theme background, padded by the given insets,
 * and wires its dismiss callback to the view model.
 */
package workspace.add

import androidx.compose.foundation.background
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.category.components.CategorySelector

internal class AnimatedContentRenderer(
    private val contentPadding: PaddingValues,
    private val viewModel: WorkspaceAddViewModel
) {
    /**
     * Sends ConfirmSelection while selectionState still holds the picks, then clears it and
     * dismisses the selector.
     */
    private fun onDismiss() {
        viewModel.onEvent(WorkspaceAddEvent.ConfirmSelection)
        viewModel.selectionState.clear()
        viewModel.onEvent(WorkspaceAddEvent.DismissSelector)
    }

    @Composable
    fun renderContent(it: AnimatedVisibilityScope) {
        // Padding is applied after background, so the background colour also fills the inset area.
        val modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colors.background)
            .padding(contentPadding)
        CategorySelector(
            modifier,
            { onDismiss() },
            viewModel.selectionState
        )
    }
}
