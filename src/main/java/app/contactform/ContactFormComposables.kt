/*
 * Holds four composable lambdas, each created once with a fixed key and delegating to one
 * renderer: two parameterless ones show the contact subtitles, and two take a RowScope and show
 * the cancel and send labels.
 */
package app.contactform

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

object ContactFormComposables {

    val lambda1 = composableLambdaInstance(
        key = -311023089,
        tracked = false
    ) @Composable {
        ContactFormFirstSubtitleLambda.render()
    }

    val lambda2 = composableLambdaInstance(
        key = -1234683336,
        tracked = false
    ) @Composable {
        ContactFormSecondSubtitleLambda.render()
    }

    /**
     * The RowScope is only passed through; the cancel renderer never reads it.
     */
    val lambda3 = composableLambdaInstance(
        key = -2074413778,
        tracked = false
    ) @Composable { scope: RowScope ->
        ContactFormCancelButtonLambda.render(scope)
    }

    val lambda4 = composableLambdaInstance(
        key = -778998544,
        tracked = false
    ) @Composable { scope: RowScope ->
        ContactFormSendButtonLambda.render(scope)
    }
}
