/*
 * Wraps content in a clickable box whose rounded outline fades to the theme's primary color when
 * selected and to transparent when not. Modifier order matters: clickable comes first so the whole
 * area responds, the 2dp padding leaves room for the stroke, drawBehind draws the outline at that
 * inset size, and containerPadding keeps the content clear of it.
 */
package app.beldevo

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp
import app.theme.dimens
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

@Composable
fun SelectableContainer(
    modifier: Modifier = Modifier,
    containerPadding: Dp = MaterialTheme.dimens.containerPadding,
    selected: Boolean,
    onClick: () -> Unit,
    contentDescription: String?,
    content: @Composable () -> Unit,
) {
    // Unselected uses Transparent rather than no outline, so the change is animated as a fade
    // instead of appearing at once.
    val color = if (selected) {
        MaterialTheme.colors.primary
    } else {
        Color.Transparent
    }

    // Because animatedColor is read inside drawBehind, each 100 ms animation frame triggers only a
    // redraw, not recomposition.
    val animatedColor by animateColorAsState(color, tween(100), label = "Container Animation")
    Box(
        modifier = modifier
            .clickable(onClickLabel = contentDescription, onClick = onClick)
            .padding(2.dp)
            .drawBehind {
                // A 2dp stroke is centred on the bounds edge, so 1dp spills outward into the 2dp
                // padding and is not cut off.
                drawRoundRect(
                    color = animatedColor,
                    cornerRadius = CornerRadius(8.dp.toPx()),
                    style = Stroke(2.dp.toPx())
                )
            }
            .padding(containerPadding),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}
