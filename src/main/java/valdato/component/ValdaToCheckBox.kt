/*
 * Draws a checkbox whose icon swaps with a scale-and-fade spring animation whenever the checked
 * flag changes. The caller owns the state: the composable only reports toggles through the handler
 * and redraws from the value it is given, with the icon content supplied by a shared lambda.
 */
package valdato.component

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

@Composable
fun ValdaToCheckBox(
    modifier: Modifier = Modifier,
    onCheckedChange: ((Boolean) -> Unit)?,
    checked: Boolean
) {
    // Only clickable when a change handler is given
    val checkBoxModifier =
        onCheckedChange
            ?.let {
                // toggleable inverts the value on tap, so a tap while checked is true calls the
                // handler with false, and it marks the node with the checkbox role for
                // accessibility.
                modifier.toggleable(
                    value = checked,
                    role = Role.Checkbox,
                    onValueChange = it
                )
            } ?: modifier
    // One bouncy, medium-low stiffness spring drives both icons, and togetherWith runs them at
    // once so the old state shrinks out while the new one grows in.
    AnimatedContent(
        targetState = checked,
        modifier = checkBoxModifier,
        contentAlignment = Alignment.Center,
        label = "Animated Content CheckBox Icon",
        transitionSpec = {
            (
                scaleIn(
                    animationSpec = spring(
                        dampingRatio = Spring.DampingRatioLowBouncy,
                        stiffness = Spring.StiffnessMediumLow
                    )
                ) + fadeIn()
                ) togetherWith (
                scaleOut(
                    animationSpec = spring(
                        dampingRatio = Spring.DampingRatioLowBouncy,
                        stiffness = Spring.StiffnessMediumLow
                    )
                ) + fadeOut()
                )
        },
        content = ValdaToCheckBoxSingletons.instance.checkBoxLambda
    )
}
