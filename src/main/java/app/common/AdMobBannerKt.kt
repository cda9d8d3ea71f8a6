/*
 * Hosts an AdMob banner inside Compose through AndroidView. A remembered factory builds the
 * AdView, sizes it as an anchored adaptive banner for the current screen width, starts loading an
 * ad at once and then hands the view to onInit.
 */
package app.common

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.viewinterop.AndroidView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

@Composable
fun AdMobBanner(
    modifier: Modifier = Modifier,
    onInit: (AdView) -> Unit
) {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp

    // Keyed on the width and onInit, so a new factory lambda is built only when one of them
    // changes.
    val factory = remember(screenWidthDp, onInit) {
        { context: Context ->
            AdView(context).apply {
                adUnitId = "YOUR_ADMOB_BANNER_AD_UNIT_ID"
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    context,
                    screenWidthDp
                )
                loadAd(
                    AdRequest.Builder().build()
                )

                // Runs after loadAd has been called, so onInit gets a view that is already
                // requesting an ad.
                onInit(this)
            }
        }
    }

    AndroidView(
        factory = factory,
        modifier = modifier
    )
}
