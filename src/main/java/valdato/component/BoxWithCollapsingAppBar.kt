/*
 * Draws the content first and then the app bar over it in one full-size Box, so the bar sits on
 * top at the upper edge. The content is padded down by the bar's height, which is kept in
 * remembered state. After each layout the bar reports its pixel height, converted to dp, and that
 * new value recomposes the padding.
 */
package valdato.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

@Composable
fun BoxWithCollapsingAppBar(
    modifier: Modifier = Modifier,
    appBar: @Composable (() -> Unit)? = null,
    navigation: @Composable (() -> Unit)? = null,
    actions: List<@Composable () -> Unit> = listOf(),
    title: @Composable (() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    // Starting guess used until the first layout reports the real height.
    var appBarHeight by remember { mutableStateOf(56.dp) }

    Box(
        modifier = modifier.fillMaxSize()
    ) {
        // Content is pushed below the app bar by its measured height
        Box(
            Modifier.padding(top = appBarHeight),
            contentAlignment = Alignment.TopStart,
            content = content
        )
        val density = LocalDensity.current
        ValdaToAppBar(
            modifier = Modifier.onGloballyPositioned {
                // For example, a bar measured at 168 px with density 3 gives 56.dp.
                appBarHeight = with(density) { it.size.height.toDp() }
            },
            navigationIcon = navigation,
            title = title,
            actions = actions,
            trailing = appBar
        )
    }
}
