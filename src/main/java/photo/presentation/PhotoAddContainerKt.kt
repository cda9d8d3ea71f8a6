/*
 * Draws a square, rounded, bordered tap target with an add-photo icon that passes taps to the
 * caller's onClick only while enabled is true. A single alpha value sets both the border color and
 * the icon opacity, so the two always dim together. Taps get a Button role and the "add" string as
 * their label.
 */
package photo.presentation

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.dimensions
import valdato.R

/**
 * The one height value sets both width and height, so the default gives a 108 by 108 square.
 */
@Composable
fun PhotoAddContainer(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean,
    height: Dp = 108.dp,
) {

    // Border and icon are dimmed while the container is disabled
    val alpha by remember(enabled) { mutableFloatStateOf(if (enabled) 1f else 0.38f) }

    // The clip comes before clickable, so the press ripple is cut to the same 8.dp rounded shape
    // the border follows.
    Box(
        modifier = modifier
            .size(height)
            .clip(RoundedCornerShape(8.dp))
            .border(
                width = 2.dp,
                color = MaterialTheme.colors.primary.copy(alpha = alpha),
                shape = RoundedCornerShape(8.dp)
            )
            .clickable(
                enabled = enabled,
                onClickLabel = stringResource(R.string.add),
                role = Role.Button,
                onClick = { onClick() }
            ),
        contentAlignment = Alignment.Center
    ){
        // The icon has no content description because the clickable's label and Button role
        // already describe the action.
        Icon(
            painter = painterResource(R.drawable.ic_add_photo),
            contentDescription = null,
            modifier = Modifier
                .size(MaterialTheme.dimensions.iconSize)
                .alpha(alpha)
        )
    }
}
