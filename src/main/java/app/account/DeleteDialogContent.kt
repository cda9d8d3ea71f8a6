/*
 * Draws the body of the account deletion dialog: the current message, animated when it changes,
 * centred above a full-width progress bar.
 */
package app.account

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import app.common.UiText
import app.theme.spacing

internal class DeleteDialogContent(private val text: UiText) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(MaterialTheme.spacing.contentPadding),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The transition runs only when the new UiText compares unequal to the previous one.
            // Rendering the lambda's message rather than text lets the outgoing and incoming
            // contents each keep their own string during the animation.
            AnimatedContent(
                targetState = text,
                label = "Delete Account Dialog Text Animation"
            ) { message ->
                Text(text = message.asString(LocalContext.current))
            }
            Spacer(
                modifier = Modifier.height(MaterialTheme.spacing.itemSpacing)
            )
            // No progress value is passed, so the bar animates indefinitely instead of tracking
            // completion.
            LinearProgressIndicator(
                modifier = Modifier.fillMaxWidth(),
                strokeCap = StrokeCap.Round
            )
        }
    }
}
