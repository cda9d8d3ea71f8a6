/*
 * Shows a tappable promotional bar that slides in or out as visible changes, and a tap anywhere on
 * it calls goToPremiumScreen. The Card is transparent, so the themed solid or gradient fill drawn
 * on the inner Row is what the user sees. That row holds an icon followed by the given text.
 */
package premium.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.R
import app.theme.PremiumDarkColor
import app.theme.PremiumGradientColors
import app.theme.iconSizes
import app.theme.isDarkTheme
import app.theme.spacing
import app.ui.keyboard.AnimatedVisibilityNumericKeyboard as AnimatedVisibilitySlideVertically
import coil.compose.AsyncImage

/**
 * The opt-in is for the Card overload that takes onClick.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PremiumSnackBar(
    modifier: Modifier = Modifier,
    goToPremiumScreen: () -> Unit,
    visible: Boolean,
    text: String
) {
    // The caller's modifier goes on this wrapper, so it positions the whole animated bar rather
    // than the Card.
    AnimatedVisibilitySlideVertically(
        modifier = modifier,
        visible = visible
    ) {
        // Solid color in dark theme, gradient otherwise
        val background = if (isDarkTheme()) {
            Modifier.background(color = PremiumDarkColor, shape = MaterialTheme.shapes.small)
        } else {
            Modifier.background(
                brush = Brush.horizontalGradient(PremiumGradientColors),
                shape = MaterialTheme.shapes.small
            )
        }
        // A transparent background lets the Row's fill show through, while the 8 dp elevation
        // still gives the bar a shadow.
        Card(
            onClick = goToPremiumScreen,
            backgroundColor = Color.Transparent,
            elevation = 8.dp
        ) {
            // The background is chained before padding, so the fill covers the padded area and not
            // just the icon and text.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(background)
                    .padding(MaterialTheme.spacing.medium),
                verticalAlignment = Alignment.CenterVertically
            ) {
                AsyncImage(
                    model = R.drawable.ic_awesome,
                    contentDescription = null,
                    modifier = Modifier.size(MaterialTheme.iconSizes.medium)
                )
                Spacer(modifier = Modifier.width(MaterialTheme.spacing.medium))
                // weight(1f) gives the text the width left after the icon and spacer, and with no
                // line limit, long text wraps and makes the bar taller.
                Text(
                    text = text,
                    modifier = Modifier.weight(1f),
                    color = Color.White
                )
            }
        }
    }
}
