package navigation

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

sealed class Screen(val route: String) {
    /** A web page shown in the app; the route carries the page's URL-encoded address. */
    data object WebPage : Screen("web_page/{url}") {
        fun createRoute(url: String): String =
            "web_page/${URLEncoder.encode(url, StandardCharsets.UTF_8.toString())}"
    }
}
