/*
 * Shows a web page in an embedded WebView that stays hidden behind a loading indicator until a
 * page finishes loading. The url parameter arrives encoded and is decoded once per distinct value.
 * A remembered flag, set from the WebView client's onPageFinished callback, drives both the
 * fade-in alpha and whether the indicator is drawn.
 */
package info

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.viewinterop.AndroidView
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import valdato.component.LoadingIndicator

@Composable
fun WebViewScreen(
    contentPaddingValues: PaddingValues,
    url: String
) {
    // Decode the URL
    val decodedUrl = remember(url) { URLDecoder.decode(url, StandardCharsets.UTF_8.toString()) }
    var isPageLoaded by remember { mutableStateOf(false) }
    // Animates from 0 to 1 once the flag turns true, so the page fades in instead of popping into
    // view.
    val alphaAnimation by animateFloatAsState(
        targetValue = if (isPageLoaded) 1f else 0f, label = "WbView Alpha Animation"
    )
    Box (
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.surface)
            .padding(contentPaddingValues)
    ) {
        // The factory runs when the view is first created, and there is no update block, so
        // loadUrl is called with the decodedUrl of that moment.
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    webViewClient = WebViewClient()
                    settings.javaScriptEnabled = true
                    settings.useWideViewPort = true
                    // This replaces the plain client set just above. It keeps link navigation
                    // inside the WebView and flips the flag. Later onPageFinished calls leave the
                    // flag true.
                    webViewClient = object : WebViewClient() {
                        override fun onPageFinished(view: WebView?, url: String?) {
                            isPageLoaded = true
                        }
                    }
                    loadUrl(decodedUrl)
                }
            },
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // Reading the animated value inside the graphicsLayer lambda means each
                    // animation frame only redraws the layer instead of recomposing the view.
                    alpha = alphaAnimation
                }
        )
        // As the Box's later child, the indicator draws on top of the transparent WebView until
        // loading finishes.
        if (!isPageLoaded) {
            LoadingIndicator()
        }
    }
}
