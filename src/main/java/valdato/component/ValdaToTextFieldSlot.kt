/*
 * Wraps Material's text-field border drawing in an object that keeps its styling inputs and draws
 * the border each time it is invoked.
 */
package valdato.component

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape

@OptIn(ExperimentalMaterialApi::class)
internal class ValdaToTextFieldSlot(
    private val enabled: Boolean,
    private val isError: Boolean,
    private val interactionSource: InteractionSource,
    private val colors: TextFieldColors,
    private val shape: Shape
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // BorderBox picks the border's color and width from colors, using enabled, isError and the
        // focus state that interactionSource reports.
        TextFieldDefaults.BorderBox(
            enabled = enabled,
            isError = isError,
            interactionSource = interactionSource,
            colors = colors,
            shape = shape
        )
    }
}
