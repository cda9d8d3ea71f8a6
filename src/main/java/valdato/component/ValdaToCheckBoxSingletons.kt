/*
 * Provides one stored composable lambda that draws a checkbox face for a Boolean state inside a
 * centered, theme-sized box; its receiver and parameter fit an AnimatedContent body keyed on that
 * Boolean. True draws the check drawable at 24dp, while false draws an empty 16dp square with a
 * 1dp rounded border. The border color is chosen by the system dark-theme setting.
 */
package valdato.component

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.themeDimensions
import valdato.R

@Suppress("ktlint:standard:function-naming")
internal object ValdaToCheckBoxSingletons {
    /**
     * Returns the object itself, giving callers a property-style handle to the singleton.
     */
    val instance: ValdaToCheckBoxSingletons get() = this

    /**
     * The outer Box has the same baseSize in both states, so switching between checked and
     * unchecked leaves the layout footprint unchanged.
     */
    val checkBoxLambda: @Composable AnimatedContentScope.(Boolean) -> Unit = { state ->
                Box(
                    modifier = Modifier
                        .size(size = MaterialTheme.themeDimensions.baseSize),
                    contentAlignment = Alignment.Center,
                    content = {
                        if (state) {
                            // contentDescription is null, so the image adds no accessibility label
                            // of its own.
                            Image(
                                modifier = Modifier.size(size = 24.dp),
                                painter = painterResource(id = R.drawable.check),
                                contentDescription = null,
                            )
                        } else {
                            Box(
                                modifier = Modifier
                                    .size(size = 16.dp)
                                    .border(
                                        width = 1.dp,
                                        color = if (isSystemInDarkTheme()) {
                                            // Both border colors are scaled to
                                            // ContentAlpha.medium, so the outline is dimmed in
                                            // either theme.
                                            Color(0xFFC4A964).copy(alpha = ContentAlpha.medium)
                                        } else {
                                            Color(0xFF707070).copy(alpha = ContentAlpha.medium)
                                        },
                                        shape = RoundedCornerShape(size = 4.dp),
                                    ),
                            )
                        }
                    },
                )
    }
}
