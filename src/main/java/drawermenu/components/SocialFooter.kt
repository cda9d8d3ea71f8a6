/*
 * Shows a full-width row of four 40 dp social icons, each opening a brand profile when tapped.
 * Each click calls a private function that builds an ACTION_VIEW intent from a fixed URL, starts
 * it with the composition's context and then records an analytics event. The Facebook handler
 * first checks whether the Facebook package is installed and, if so, switches to an app deep-link
 * URI, while the other three open web URLs directly. The X icon picks its drawable from the
 * dark-mode state each time this composes.
 */
package drawermenu.components

import analytics.Analytics
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import app.theme.spacing
import app.theme.ThemeUtils

@Composable
fun SocialFooter(modifier: Modifier = Modifier){

    // Read once during composition and captured by every click lambda, because the open functions
    // need a Context to start activities.
    val context = LocalContext.current

    // SpaceAround puts equal space on both sides of each icon, so the four icons stay evenly
    // spread across the width.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = MaterialTheme.spacing.small),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.SpaceAround,
    ) {
        AsyncImage(
            modifier = Modifier
                .size(40.dp)
                .clickable {
                    openFacebook(context)
                },
            model = R.drawable.facebook,
            contentDescription = stringResource(id = R.string.side_menu_content_description_facebook_icon)
        )
        AsyncImage(
            modifier = Modifier
                .size(40.dp)
                .clickable {
                    openInstagram(context)
                },

            model = R.drawable.instagram,
            contentDescription = stringResource(id = R.string.side_menu_content_description_instagram_icon)
        )
        // ThemeUtils.isInDarkMode() is read during composition, so the light or dark X drawable is
        // chosen on each recomposition.
        AsyncImage(
            modifier = Modifier
                .size(40.dp)
                .clickable {
                    openX(context)
                },
            model = if (ThemeUtils.isInDarkMode()) R.drawable.x_dark else R.drawable.x,
            contentDescription = stringResource(id = R.string.side_menu_content_description_x_icon)
        )
        AsyncImage(
            modifier = Modifier
                .size(40.dp)
                .clickable {
                    openPinterest(context)
                },
            model = R.drawable.pinterest,
            contentDescription = null
        )
    }

}

private fun openFacebook(context: Context){
    // Determine if the facebook app is installed or not. If not open the link in a browser,
    // if installed open in app
    val appPackageName = "com.facebook.katana"
    // A var because it is replaced by the app deep link when the package lookup succeeds.
    var url = "https://www.facebook.com/examplebrand"

    // getPackageInfo throws NameNotFoundException for an absent package, so this try expression is
    // true only when the lookup returns normally.
    val isAppInstalled = try {
        // The PackageInfoFlags overload exists from API 33, and older versions need the int-flag
        // overload, which is deprecated from 33, hence the suppression below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getPackageInfo(
                appPackageName,
                PackageManager.PackageInfoFlags.of(0)
            )
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(appPackageName, 0)
        }
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    if (isAppInstalled) {
        // The fb scheme makes the intent resolve to the installed app instead of a browser.
        url = "fb://facewebmodal/f?href=https://www.facebook.com/100000000000000/"
    }

    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // The analytics call comes after startActivity, so it runs only if startActivity returns
    // without throwing.
    context.startActivity(intent)
    Analytics.trackEvent("facebook")
}

/**
 * Unlike Facebook, there is no installed-app check here; the web URL is handed to whichever
 * activity handles it.
 */
private fun openInstagram(context: Context){
    val url = "https://www.instagram.com/examplebrand"
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    context.startActivity(intent)
    Analytics.trackEvent("instagram")
}

private fun openPinterest(context: Context){
    val url = "https://pinterest.com/examplepins/"
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    context.startActivity(intent)
    Analytics.trackEvent("X")
}

private fun openX(context: Context){
    val url = "https://x.com/ExampleHandle"
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    context.startActivity(intent)
    Analytics.trackEvent("X")
}
