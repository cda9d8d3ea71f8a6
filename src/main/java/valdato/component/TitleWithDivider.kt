/*
 * Lays out a section header: the caller's title content in a full-width row styled as a heading,
 * then a fixed gap, a divider, and a caller-chosen gap before whatever follows.
 */
package valdato.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.theme.paddingConstants

@Composable
fun TitleWithDivider(
    modifier: Modifier = Modifier,
    spacing: Dp = MaterialTheme.paddingConstants.sectionSpacing,
    title: @Composable RowScope.() -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Providing h6 as LocalTextStyle means any Text inside title uses the heading style by
        // default, unless it passes its own style.
        CompositionLocalProvider(LocalTextStyle provides MaterialTheme.typography.h6) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                content = title
            )
        }
        // The gap above the divider always comes from the theme's titleDividerSpacing; only the
        // gap below is adjustable, through spacing, which defaults to sectionSpacing.
        Spacer(modifier = Modifier.height(MaterialTheme.paddingConstants.titleDividerSpacing))
        ValdaToDivider()
        Spacer(modifier = Modifier.height(spacing))
    }
}
