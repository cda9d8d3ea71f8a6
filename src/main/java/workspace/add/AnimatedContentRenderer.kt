package workspace.add

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.d0_2
import androidx.compose.foundation.layout.f
import androidx.compose.foundation.layout.h
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import components.CategorySelector
import t.f_2

internal class AnimatedContentRenderer(
    private val contentPadding: d0_2,
    private val viewModel: CategoryMainViewModel
) {
    private fun onDismiss() {
        viewModel.onEvent(WorkspaceAddEvent.ConfirmSelection)
        viewModel.selectionState.clear()
        viewModel.onEvent(WorkspaceAddEvent.DismissSelector)
    }

    @Composable
    fun renderContent(it: f_2) {
        val modifier = Modifier
            .f()
            .background(color = MaterialTheme.colors.c())
            .h(contentPadding)
        CategorySelector(
            modifier,
            { onDismiss() },
            viewModel.selectionState
        )
    }
}
