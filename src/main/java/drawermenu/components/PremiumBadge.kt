/*
 * Draws a tappable premium promotion card: a rounded column whose background depends on the system
 * dark theme. The card holds an icon-and-title row above a scrolling heading with a tick image.
 * Tapping anywhere on the card calls goToPremiumScreen. Both images are drawable resource ids
 * passed to Coil's AsyncImage.
 */
package drawermenu.components

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.PremiumDarkColor
import app.theme.PremiumGradientColors
import app.theme.spacing
import valdato.component.AutoResizeText
import coil.compose.AsyncImage

@Composable
fun PremiumBadge(modifier: Modifier = Modifier, goToPremiumScreen: () -> Unit) {
    // Solid background in dark theme, gradient background otherwise
    val backgroundModifier = if (isSystemInDarkTheme()) {
        Modifier.background(PremiumDarkColor, MaterialTheme.shapes.medium)
    } else {
        // With no start or end offsets, the linear gradient runs from the top-left to the
        // bottom-right of the drawn bounds.
        Modifier.background(Brush.linearGradient(PremiumGradientColors), MaterialTheme.shapes.medium)
    }
    val spacing = MaterialTheme.spacing

    // clip comes before clickable, so the ripple is cut to the same medium shape as the
    // background; padding comes last, so the padded margin is still part of the tap target.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(MaterialTheme.shapes.medium)
            .then(backgroundModifier)
            .clickable(onClick = { goToPremiumScreen() })
            .padding(spacing.small),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncImage(
                model = R.drawable.ic_premium,
                contentDescription = null,
                modifier = Modifier.size(56.dp)
            )
            Spacer(modifier = Modifier.width(spacing.medium))
            // In a Row, fillMaxWidth here receives only the width left after the 56 dp image and
            // the spacer, because the earlier children are measured first.
            AutoResizeText(
                text = stringResource(R.string.app_premium_star),
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.h5,
                color = Color.White
            )
        }
        Spacer(modifier = Modifier.height(spacing.small))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the heading only the width left after the spacer and the tick, and
            // basicMarquee scrolls the text horizontally when it overflows that width.
            Text(
                text = stringResource(R.string.app_premium_heading_1_v2),
                modifier = Modifier
                    .weight(1f)
                    .basicMarquee(),
                style = MaterialTheme.typography.subtitle1.copy(fontWeight = FontWeight.Bold, letterSpacing = 1.0.sp),
                color = Color.White
            )
            Spacer(modifier = Modifier.width(spacing.medium))
            // The tick stays fixed at 36 dp however long the heading is, because the weighted
            // heading absorbs all leftover width.
            AsyncImage(
                model = R.drawable.ic_tick,
                contentDescription = null,
                modifier = Modifier.size(36.dp)
            )
        }
    }
}
