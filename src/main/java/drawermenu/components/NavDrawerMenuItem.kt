/*
 * Builds one drawer menu row from a drawable and a title supplied by the caller: an icon, a small
 * gap, then caption-styled text, with the whole row calling onClick when tapped.
 */
package drawermenu.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.theme.AppTypography
import app.theme.spacing

@Composable
fun NavDrawerMenuItem(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    @DrawableRes iconRes: Int,
    title: String
) {
    // The theme values are read once here so the modifier chain and the content lambda below share
    // them.
    val typography = MaterialTheme.typography
    val spacing = MaterialTheme.spacing

    // heightIn caps the row at spacing.large before the padding is applied, so the vertical
    // padding sits inside that cap and the icon and text get at most spacing.large minus two
    // spacing.small; clickable wraps the padding, so the padded strip is tappable too.
    Row(modifier = modifier
        .fillMaxWidth()
        .heightIn(max = spacing.large)
        .clickable(onClick = onClick)
        .padding(vertical = spacing.small),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        content = {
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null
            )
            Spacer(modifier = Modifier.width(spacing.small))
            Text(
                text = title,
                style = AppTypography.getCaptionStyle(typography)
            )
        })

}
