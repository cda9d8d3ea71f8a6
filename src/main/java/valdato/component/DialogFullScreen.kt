/*
 * Shows modal content over a translucent full-screen scrim, with visibility driven only by the
 * visible flag. The scrim fades in and out. The Surface inside also slides vertically by half its
 * own height. A click on the scrim calls onClickOutside, and the caller is expected to set visible
 * to false to close the dialog.
 */
package valdato.component

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.keyboard.AnimatedVisibilityNumericKeyboard as AnimatedVisibilitySlideVertically
import app.theme.spacing

@Composable
fun DialogFullScreen(
    modifier: Modifier = Modifier, visible: Boolean, onClickOutside: () -> Unit, content: @Composable () -> Unit
) {
    // The enter and exit fades set here apply to the scrim and everything inside it.
    AnimatedVisibilitySlideVertically(
        enter = fadeIn(),
        exit = fadeOut(),
        visible = visible,
    ) {
        // Scrim covering the whole screen; a click on it dismisses the dialog
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.surface.copy(alpha = 0.32f))
                .clickable(
                    onClickLabel = stringResource(R.string.close_click_label),
                    onClick = { onClickOutside() },
                ),
            contentAlignment = Alignment.Center,
        ) {
            // This slide is added to the outer fade, so the Surface fades and moves together. For
            // example, a 400 px tall Surface starts and ends 200 px below its resting place.
            Surface(
                modifier = Modifier
                    .animateEnterExit(
                        enter = slideInVertically { it / 2 },
                        exit = slideOutVertically { it / 2 },
                    )
                    .padding(horizontal = MaterialTheme.spacing.medium, vertical = 44.dp),
                content = content,
            )
        }
    }
}
