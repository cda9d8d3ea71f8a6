package analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import logging.Logger

// The app's analytics. The analytics service it reports to (Firebase Analytics) is not served here: this stand-in
// writes each event to the app's log instead.
object Analytics {

    fun logEvent(event: String) = log(event)

    fun logEvent(event: String, source: String) = log(event, "source" to source)

    fun trackEvent(event: String) = log("social_link", "network" to event)

    fun logLogin(method: String) = log("login", "method" to method)

    fun logLoginFailure(method: String) = log("login_failure", "method" to method)

    fun logChart(type: String, content: String) = log(type, "content" to content)

    fun logBudgetSaved() = log("budget_saved")

    fun onBoardingCompleted() = log("onboarding_completed")

    fun updateDataEnabled() = log("data_collection_changed")

    fun logScreenView(screenName: String) = log("screen_view", "screen_name" to screenName)

    fun log(event: String, vararg params: Pair<String, String>) {
        Logger.debug("analytics: $event ${params.joinToString { "${it.first}=${it.second}" }}")
    }
}

@Composable
fun TrackScreen(screenName: String) {
    LaunchedEffect(screenName) {
        Analytics.logScreenView(screenName)
    }
}
