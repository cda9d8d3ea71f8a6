/*
 * Renders the drawer's login entry: a full-width row holding a 60 dp person icon, a theme-sized
 * gap and a text label, where a tap anywhere on the row calls the supplied onClick.
 */
package drawermenu.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.spacing

@Composable
fun LoginSection(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The caller's modifier comes first, so any padding it adds lies outside the clickable area;
    // Role.Button lets accessibility services announce the whole row as one button.
    Row(
        modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is decorative only: with a null content description, screen readers skip it and
        // read just the label text.
        Icon(
            painterResource(id = R.drawable.ic_person_suit),
            contentDescription = null,
            Modifier.size(60.dp),
        )
        Spacer(modifier = Modifier.width(MaterialTheme.spacing.medium))
        Text(
            text = stringResource(R.string.app_name_login),
            lineHeight = 24.sp,
            style = MaterialTheme.typography.subtitle1
        )
    }

}
