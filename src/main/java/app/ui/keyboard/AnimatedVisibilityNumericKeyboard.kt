package app.ui.keyboard

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A wrapper around [AnimatedVisibility] that animates the enter/exit transition of the custom
 * numeric keyboard. By default the keyboard fades in while sliding up from below its full height
 * with a bouncy spring, and fades out while sliding back down by its full height.
 *
 * @param visible whether the keyboard should be shown.
 * @param modifier applied to the animated container.
 * @param enter [EnterTransition] for showing the keyboard.
 * @param exit [ExitTransition] for hiding the keyboard.
 * @param label debug label of the animation.
 * @param content the content placed inside the animated container.
 */
@Composable
fun AnimatedVisibilityNumericKeyboard(
    visible: Boolean,
    modifier: Modifier = Modifier,
    enter: EnterTransition = fadeIn() + slideInVertically(
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioMediumBouncy,
            stiffness = Spring.StiffnessMedium
        ),
        initialOffsetY = { it }
    ),
    exit: ExitTransition = fadeOut() + slideOutVertically(targetOffsetY = { it }),
    label: String = "AnimatedVisibility",
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = enter,
        exit = exit,
        label = label,
        content = content
    )
}
