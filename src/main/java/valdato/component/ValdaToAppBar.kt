/*
 * Draws a full-width top bar on a surface in the theme's primary surface color, raised to the
 * standard top app bar elevation. A padded column stacks a 56dp row above optional trailing
 * content. The row places the navigation slot first, then a title box that takes all remaining
 * width, then the actions. Each slot is optional, and a missing slot draws nothing.
 */
package valdato.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Surface
import androidx.compose.material.primarySurface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.spacing
import kotlin.collections.emptyList

@Composable
fun ValdaToAppBar(
    modifier: Modifier = Modifier,
    title: (@Composable () -> Unit)? = null,
    navigationIcon: (@Composable () -> Unit)? = null,
    actions: List<@Composable () -> Unit> = emptyList(),
    trailing: (@Composable () -> Unit)? = null
) {
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.primarySurface),
        color = MaterialTheme.colors.primarySurface,
        elevation = AppBarDefaults.TopAppBarElevation
    ) {
        // The horizontal padding wraps both the row and the trailing content, so their edges line
        // up.
        Column(
            modifier = Modifier
                .padding(horizontal = MaterialTheme.spacing.contentPadding)
        ) {
            // Main content row
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Navigation icon slot
                navigationIcon?.invoke()

                // Title slot
                Box(
                    modifier = Modifier.weight(1f)
                ) {
                    // The weighted box is drawn even without a title, so the actions still sit at
                    // the end of the row.
                    if (title != null) {
                        // Text inside the title picks up h6 as its default style unless it sets
                        // its own.
                        ProvideTextStyle(MaterialTheme.typography.h6) {
                            title()
                        }
                    }
                }

                // Actions slot
                if (actions.isNotEmpty()) {
                    // The lead spacer between the title and the actions appears only when there is
                    // at least one action.
                    Spacer(Modifier.width(MaterialTheme.spacing.actionsStart))
                    actions.forEachIndexed { index, action ->
                        action()
                        // Gaps go only between neighbors: with three actions, indexes 0 and 1 add
                        // a gap and index 2, the lastIndex, does not, giving two gaps.
                        if (index < actions.lastIndex) {
                            Spacer(Modifier.width(MaterialTheme.spacing.actionsGap))
                        }
                    }
                }
            }

            // Optional trailing content below the row
            trailing?.invoke()
        }
    }
}
