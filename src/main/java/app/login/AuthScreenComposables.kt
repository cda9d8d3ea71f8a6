/*
 * Supplies ready-made composable content lambdas, stored as fields on a singleton object, that
 * emit a Text, an Icon or an image-and-label row built from string and drawable resources. Two of
 * them take a LoginAction and pick a label per branch. Their AnimatedContentScope receiver lets
 * them be passed as the content of animated content, which hands in the current target state.
 * Because each lambda is a val on an object, callers get the same instance on every recomposition.
 */
package app.login

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.common.UiText
import com.velreto.valdato.R
import app.theme.spacing
import coil.compose.AsyncImage

/**
 * Object containing lambda functions for [AuthScreen].
 */
object AuthScreenComposables {

    /**
     * Animated content calls this with its current target state, so switching LoginAction animates
     * between the two labels. Only the string differs between branches.
     */
    val loginActionLambda: @Composable AnimatedContentScope.(LoginAction) -> Unit = { loginAction ->
        when (loginAction) {
            LoginAction.LoginActionOne -> {
                Text(
                    text = stringResource(R.string.instant_login_alt),
                )
            }
            LoginAction.LoginActionTwo -> {
                Text(
                    text = stringResource(R.string.burger_menu_signed_in),
                )
            }
        }
    }

    /**
     * asString() resolves the UiText during composition. Full width with centered alignment keeps
     * the text centered within the available width.
     */
    val animatedTextLambda: @Composable AnimatedContentScope.(UiText) -> Unit = { text ->
        Text(
            text = text.asString(),
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.h6.copy(
                textAlign = TextAlign.Center
            )
        )
    }

    /**
     * These parameterless slots read their resources when they are composed, so the text and icons
     * follow the current configuration rather than being fixed when the object is created.
     */
    val iconLabelLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.auth_label_email),
        )
    }

    val textLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.instant_login),
        )
    }

    val iconTextLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_google),
            contentDescription = stringResource(R.string.content_desc_label_email)
        )
    }

    val iconTextLambdaAlt: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_github),
            contentDescription = stringResource(R.string.content_description_google)
        )
    }

    /**
     * The RowScope receiver matches button content slots, which lay out their children in a row.
     */
    val textButtonLambda: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.do_not_have_account))
    }

    val buttonContentLambda: @Composable () -> Unit = {
        Text(text = stringResource(R.string.already_have_account))
    }

    val outlinedLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_github),
            contentDescription = stringResource(R.string.content_description_google)
        )
    }

    /**
     * stringResource substitutes 6 as the single format argument into the legal_disclaimer
     * string's placeholder.
     */
    val formattedTextLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(
                R.string.legal_disclaimer,
                6,
            ),
        )
    }

    val iconLabelLambdaB: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_google),
            contentDescription = stringResource(R.string.content_description_google)
        )
    }

    val iconLabelLambdaC: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_github),
            contentDescription = stringResource(R.string.content_desc_label_email)
        )
    }

    val textLambdaB: @Composable () -> Unit = {
        Text(text = stringResource(R.string.label_login_email))
    }

    val iconLabelLambdaD: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_google),
            contentDescription = stringResource(R.string.content_desc_label_email)
        )
    }

    val iconLabelLambdaE: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_github),
            contentDescription = stringResource(R.string.content_description_google)
        )
    }

    /**
     * Uses the same LoginAction switch as loginActionLambda, with different strings for each
     * branch.
     */
    val loginActionLambdaB: @Composable AnimatedContentScope.(LoginAction) -> Unit = { loginAction ->
        when (loginAction) {
            LoginAction.LoginActionOne -> {
                Text(
                    text = stringResource(R.string.label_submit_login),
                )
            }
            LoginAction.LoginActionTwo -> {
                Text(
                    text = stringResource(R.string.already_have_account),
                )
            }
        }
    }

    /**
     * Lays out three items left to right: an 18 dp logo, a gap of the theme's iconSpacing, and
     * then the label. The null contentDescription makes accessibility services skip the image and
     * rely on the label text. Coil's AsyncImage takes the drawable resource id directly as its
     * model.
     */
    val buttonIconLambda: @Composable RowScope.() -> Unit = {
        AsyncImage(
            model = R.drawable.ic_google_logo,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(
            modifier = Modifier.width(
                MaterialTheme.spacing.iconSpacing
            )
        )
        Text(text = stringResource(R.string.label_continue_google))
    }
}
