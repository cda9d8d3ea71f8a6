/*
 * Draws one full-width tappable settings-style row: a dimmed caption on the left, the current
 * selection in heading style, then a right chevron, with the whole row forwarding taps to onClick.
 */
package filterbox.components

import app.R
import app.theme.appDimens
import app.theme.headingStyle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

@Composable
fun FilterRow(
	modifier: Modifier = Modifier,
	onClick: () -> Unit,
	caption: String,
	selected: String,
) {
	Row(
		modifier = modifier
			.fillMaxWidth()
			.heightIn(min = MaterialTheme.appDimens.minRowHeight)
			.clickable { onClick() }
			.padding(vertical = MaterialTheme.appDimens.spacingSmall),
		verticalAlignment = Alignment.CenterVertically
	) {
		// Only the caption is drawn at medium content alpha, so it reads lighter than the selected
		// value.
		CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
			Text(
				text = caption,
				modifier = Modifier.weight(1f),
				style = MaterialTheme.typography.body1
			)
		}

		Spacer(modifier = Modifier.width(MaterialTheme.appDimens.spacingSmall))

		Text(
			text = selected,
			style = MaterialTheme.typography.headingStyle
		)

		Spacer(modifier = Modifier.width(MaterialTheme.appDimens.spacingMedium))

		Icon(
			painter = painterResource(R.drawable.chevron_right),
			contentDescription = null
		)
	}
}
