/*
 * Renders the second contact subtitle string resource as one Text; lambda2 in
 * ContactFormComposables calls it.
 */
package app.contactform

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal object ContactFormSecondSubtitleLambda {
    @Composable
    fun render() {
        Text(
            text = stringResource(R.string.contact_subtitle_2),
        )
    }
}
