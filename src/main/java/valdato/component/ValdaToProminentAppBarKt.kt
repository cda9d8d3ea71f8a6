/*
 * Draws a tall app bar on an elevated surface with a top row and an optional second row below it.
 * The top row holds an optional navigation icon at the start and any actions pushed to the end.
 * The second row holds the bottom slot, shown in the h2 text style. The column fills the surface
 * and spreads the two rows vertically with SpaceAround, so their spacing depends on the height the
 * caller sets through the modifier.
 */
package valdato.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Surface
import androidx.compose.material.primarySurface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.dimensions

@Composable
fun ValdaToProminentAppBar(
    modifier: Modifier = Modifier,
    bottomAction: @Composable (() -> Unit)? = null,
    navigationIcon: @Composable (() -> Unit)? = null,
    actions: List<@Composable () -> Unit> = emptyList()
) {
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .background(color = MaterialTheme.colors.primarySurface),
        elevation = AppBarDefaults.TopAppBarElevation
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceAround
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = MaterialTheme.dimensions.small1)
            ) {
                // The navigation icon comes first, so when present it sits at the start edge
                // before any actions.
                navigationIcon?.invoke()

                if (actions.isNotEmpty()) {
                    // This weighted spacer takes up all free width, which pushes the actions to
                    // the end of the row. It is only added when there is at least one action.
                    Spacer(modifier = Modifier.weight(1f))
                    actions.forEachIndexed { index, action ->
                        action()
                        // Gaps go only between actions, never after the last one. For example,
                        // three actions have lastIndex 2, so gaps follow indices 0 and 1.
                        if (index < actions.lastIndex) {
                            Spacer(
                                modifier = Modifier.width(MaterialTheme.dimensions.small3)
                            )
                        }
                    }
                }
            }

            if (bottomAction != null) {
                // The start inset is a fixed 56.dp, while the end inset comes from the theme's
                // side margin.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 56.dp,
                            end = MaterialTheme.dimensions.sideMargin
                        )
                ) {
                    // Text inside bottomAction uses h2 unless it sets its own style.
                    ProvideTextStyle(MaterialTheme.typography.h2) {
                        bottomAction()
                    }
                }
            }
        }
    }
}
