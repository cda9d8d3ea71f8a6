/*
 * Shows a tappable user header with a greeting, a tap icon and the user's email underneath. The
 * whole column is one click target with a spoken label from a string resource, and merged
 * semantics make screen readers treat the greeting and email as one node. A null user or a null
 * name falls back to a plain greeting, and a missing email shows an empty line.
 */
package drawermenu.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import model.User
import app.theme.spacing
import app.theme.subtitle

@Composable
fun UserSection(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    user: User? = null
) {
    // Clickable sits on the Column, not the Row, so taps on the email line also trigger onClick;
    // role null means no button role is announced.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                enabled = true,
                onClickLabel = stringResource(id = R.string.user_tap),
                role = null,
                onClick = { onClick() }
            )
            .semantics(mergeDescendants = true) {}
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When user.name is non-null, it fills the placeholder string; weight(1f) lets the
            // text take the leftover width, pushing the icon to the row's end.
            Text(
                text = if (user?.name != null)
                    stringResource(R.string.user_hi_with_placeholder, user.name) else
                    stringResource(R.string.user_hi),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.h2
            )
            // minimumInteractiveComponentSize enlarges the box to Material's minimum touch-target
            // size, even though the icon itself is small.
            Box(
                modifier = Modifier.minimumInteractiveComponentSize(),
                contentAlignment = Alignment.Center
            ) {
                // No content description, so the merged node's spoken text comes only from the two
                // Text elements.
                Icon(
                    painter = painterResource(id = R.drawable.tap),
                    contentDescription = null
                )
            }
        }
        Spacer(
            modifier = Modifier
                .height(MaterialTheme.spacing.small)
        )
        // Falls back to an empty string when the user or email is null, so the line still takes
        // its place in the layout.
        Text(
            text = user?.email ?: "",
            style = MaterialTheme.typography.subtitle
        )
    }
}
