/*
 * Hosts the onboarding Compose screen and styles the system bars from the device's current night
 * mode. The status and navigation bar styles are chosen before edge-to-edge is enabled, and that
 * happens before super.onCreate. After that, the stored night-mode preference is read
 * asynchronously and applied. The content is set without waiting for that read.
 */
package com.velreto.valdato.on_boarding.presentation

import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.lifecycleScope
import app.notifications.SettingsDataStore
import app.theme.AppColors
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class OnBoardingActivity : BaseOnBoardingActivity() {

    /**
     * Read only inside the coroutine launched in onCreate, so it must be injected by then or the
     * lateinit access throws.
     */
    @Inject
    lateinit var settingsDataStore: SettingsDataStore

    override fun onCreate(savedInstanceState: Bundle?) {
        // Masking keeps only the night bits of uiMode, so the result is YES, NO or UNDEFINED;
        // anything but YES takes the else branches.
        val currentNightMode =
            resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val statusBarStyle = when (currentNightMode) {
            Configuration.UI_MODE_NIGHT_YES -> {
                // A dark style keeps light bar icons over the dark scrim whatever the system
                // theme.
                SystemBarStyle.dark(
                    scrim = AppColors.primaryDark().toArgb()
                )
            }

            else -> {
                // The auto style lets the system pick the light or dark scrim and the icon colour.
                SystemBarStyle.auto(
                    lightScrim = Color.White.toArgb(),
                    darkScrim = Color.Black.toArgb()
                )
            }
        }

        val navigationBarStyle = when (currentNightMode) {
            Configuration.UI_MODE_NIGHT_YES -> {
                SystemBarStyle.dark(
                    scrim = AppColors.navigationDark().toArgb()
                )
            }

            else -> {
                SystemBarStyle.auto(
                    lightScrim = AppColors.navigationLight().toArgb(),
                    darkScrim = Color.Black.toArgb()
                )
            }
        }


        enableEdgeToEdge(
            statusBarStyle = statusBarStyle,
            navigationBarStyle = navigationBarStyle
        )
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // first() takes only the currently stored value and does not keep observing, so later
            // preference changes are not applied here.
            AppCompatDelegate.setDefaultNightMode(settingsDataStore.nightMode.first())
        }
        setContent {
            OnBoardingContent()
        }
    }
}
