package app.settings

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.viewModelScope
import com.velreto.valdato.appViewModel
import com.velreto.valdato.awaitMainLooper
import kotlinx.coroutines.launch
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings screen's view model keeps the chosen night mode, and a new one (as after a restart) shows it. */
@RunWith(RobolectricTestRunner::class)
class MainSettingsTest {

    /**
     * Collecting keeps the settings flow active, so its value follows what is stored.
     */
    private fun settings() = appViewModel(MainSettingsViewModel::class.java).apply {
        viewModelScope.launch { settings.collect {} }
    }

    @Test
    fun theChosenNightModeIsKeptAndShownAgain() {
        val mode = AppCompatDelegate.MODE_NIGHT_YES
        val first = settings()
        first.setNightMode(mode)

        val again = settings()
        // A second view model, as after a restart, must read back the saved mode with the currency
        // loaded.
        awaitMainLooper { again.settings.value.nightMode == mode && again.settings.value.userCurrency != null }
    }
}
