/*
 * Draws a full-width rounded badge with the pro app name on the left and the app logo on the
 * right, over a background that depends on the theme. The background modifier is picked first and
 * then chained after clip, so the card, its fill and its content all use the medium shape. The
 * name takes whatever width the spacer and the 56 dp logo leave, and it scrolls as a marquee when
 * it does not fit.
 */
package premium.presentation

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.theme.PremiumDarkColor
import app.theme.PremiumGradientColors
import app.theme.isDarkTheme
import app.theme.spacing
import coil.compose.AsyncImage

/**
 * The opt-in covers basicMarquee, which the foundation library marks as experimental.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PremiumBadgeMini(modifier: Modifier = Modifier) {
    // Solid color in dark theme, gradient otherwise
    val background = if (isDarkTheme()) {
        Modifier.background(color = PremiumDarkColor, shape = MaterialTheme.shapes.medium)
    } else {
        Modifier.background(
            brush = Brush.horizontalGradient(PremiumGradientColors),
            shape = MaterialTheme.shapes.medium
        )
    }
    // The caller's modifier comes first, so any outer padding or size it sets sits outside the
    // clip and the fill.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(MaterialTheme.shapes.medium)
            .then(background)
            .padding(MaterialTheme.spacing.medium)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With weight(1f) and maxLines = 1, a long name stays on one line and scrolls instead
            // of pushing the logo out of the row.
            Text(
                text = stringResource(R.string.app_name_pro),
                modifier = Modifier
                    .weight(1f)
                    .basicMarquee(),
                color = Color.White,
                maxLines = 1,
                style = MaterialTheme.typography.h6
            )
            Spacer(modifier = Modifier.width(MaterialTheme.spacing.medium))
            // A null content description makes this image decorative, so accessibility services
            // skip it.
            AsyncImage(
                model = R.drawable.ic_logo,
                contentDescription = null,
                modifier = Modifier.size(56.dp)
            )
        }
    }
}
