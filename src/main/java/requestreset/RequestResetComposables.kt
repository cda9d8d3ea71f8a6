/*
 * Holds prebuilt composable content lambdas as fields of a singleton object, so each lambda is
 * created once and shared. Three row-scoped lambdas render the localized OK string; one
 * animated-content lambda renders a given UiText as a centered heading.
 */
package requestreset

import com.velreto.valdato.R
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.common.UiText

internal object RequestResetComposables {
    /**
     * The RowScope receiver lets this be passed wherever row-scoped content is expected; lambda2
     * and lambda4 are identical.
     */
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.ok))
    }
    val lambda2: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.ok))
    }
    /**
     * fillMaxWidth is needed so TextAlign.Center centers the resolved text across the full width
     * rather than within the text's own bounds.
     */
    val lambda3: @Composable AnimatedContentScope.(UiText) -> Unit = {
        Text(
            it.asString(),
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.h6.copy(textAlign = TextAlign.Center)
        )

    }

    val lambda4: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.ok))
    }
}
