/*
 * Builds the app's info screen as one scrolling-free column: the app name, developer and creation
 * credits, the version, a privacy policy row, an about heading, a social footer, and a row of
 * website and email icons. Link taps never navigate directly; each builds a WebPage route from a
 * URL and hands it to goToScreen, so the caller owns navigation. The email icon instead launches
 * an external chooser through the private sendEmail extension, using the Context captured during
 * composition.
 */
package info

import analytics.TrackScreen as LogScreenView
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.getSubtitleStyle
import app.theme.spacing
import coil.compose.AsyncImage
import drawermenu.components.SocialFooter
import navigation.Screen

@Composable
fun InfoContent(
    goToScreen: (String) -> Unit,
    contentPaddingValues: PaddingValues
) {
    // LogScreenView is the aliased analytics TrackScreen import, invoked from composition with a
    // fixed label for this screen.
    LogScreenView("Settings Info")
    // The caller's padding is applied to the Surface itself, so every child below sits inside the
    // insets the caller supplies.
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .padding(contentPaddingValues),
        color = MaterialTheme.colors.surface,
    ) {
        // Read once so every spacer below uses the same theme spacing scale.
        val spacings = MaterialTheme.spacing

        Column(
            modifier = Modifier
                .padding(spacings.medium),
        ) {
            Text(
                text = stringResource(R.string.app_name),
                style = MaterialTheme.typography.h6,
            )
            Spacer(modifier = Modifier.height(spacings.large))
            Text(
                text = stringResource(R.string.text_dev),
                style = MaterialTheme.typography.getSubtitleStyle(),
            )
            Spacer(modifier = Modifier.height(spacings.medium))
            Text(
                text = stringResource(R.string.version_name_format, "1.3.4"),
                style = MaterialTheme.typography.body2,
            )
            Spacer(modifier = Modifier.height(spacings.large))
            Text(
                text = stringResource(R.string.app_creation),
                style = MaterialTheme.typography.getSubtitleStyle(),
            )
            Spacer(modifier = Modifier.height(spacings.medium))
            Text(
                text = "Sample Studio",
                style = MaterialTheme.typography.body2,
            )
            Spacer(modifier = Modifier.height(spacings.large))
            // The whole row is clickable with a button role so accessibility services treat label
            // and arrow as one button, and the fixed extraLarge height gives it a consistent tap
            // area.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(spacings.extraLarge)
                    .clickable(role = Role.Button) {
                        val privacyPolicyUrl = "https://www.iubenda.com/privacy-policy/PRIVACY_POLICY_ID"
                        // The raw URL goes into createRoute; WebViewScreen URL-decodes the
                        // argument it receives, so whatever createRoute produces must survive that
                        // decode.
                        goToScreen(Screen.WebPage.createRoute(privacyPolicyUrl))
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the label all leftover width, which pushes the arrow icon to
                // the row's end.
                Text(
                    text = stringResource(R.string.privacy_policy),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.getSubtitleStyle(),
                )
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_right),
                    contentDescription = null
                )
            }
            Spacer(modifier = Modifier.height(spacings.extraLarge))
            Text(
                text = stringResource(R.string.about_text),
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.h6.copy(textAlign = TextAlign.Center),
            )
            Spacer(modifier = Modifier.height(spacings.medium))
            SocialFooter()
            Spacer(modifier = Modifier.height(spacings.medium))
            Row (
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The model is a local drawable id, loaded through Coil, and the content
                // description is what screen readers announce for this clickable icon.
                AsyncImage(
                    model = R.drawable.ic_language_24,
                    contentDescription = stringResource(R.string.website_title),
                    modifier = Modifier
                        .size(40.dp)
                        .clickable(role = Role.Button) {
                            val websiteTitleUrl = "https://www.app-site.example"
                            goToScreen(Screen.WebPage.createRoute(websiteTitleUrl))
                        }
                )
                // The Context is read here during composition because the click lambdas below are
                // not composable and cannot read LocalContext themselves.
                val context = LocalContext.current
                AsyncImage(
                    model = R.drawable.ic_baseline_email_24,
                    contentDescription = stringResource(R.string.title_feedback),
                    modifier = Modifier
                        .size(40.dp)
                        .clickable(role = Role.Button) {
                            context.sendEmail()
                        }
                )
            }
        }
    }
}

/**
 * Builds an ACTION_SENDTO intent with mailto: data, so only apps that handle mail links match,
 * then adds the support recipient and starts it wrapped in a chooser with no title.
 */
private fun Context.sendEmail() {
    Intent(Intent.ACTION_SENDTO).apply {
        data = Uri.parse("mailto:")
        putExtra(Intent.EXTRA_EMAIL, arrayOf("support@help-desk.example"))
    }.apply {
        // In this second apply, this is the finished intent, so the chooser wraps the configured
        // mail intent.
        startActivity(Intent.createChooser(this, null))
    }
}
