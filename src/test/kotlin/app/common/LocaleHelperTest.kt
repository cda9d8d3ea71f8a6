package app.common

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Locale

// The manifest's Application, ValdaTo, is not built yet: a plain Application hosts this test.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "fr-rFR")
class LocaleHelperTest {

    /**
     * The qualifiers make the device locale French; with no locale set by the app, the device's is
     * returned.
     */
    @Test
    fun appLocaleFollowsTheDeviceWhenTheAppSetsNone() {
        // Expected to equal Locale.FRANCE, built from the "fr-rFR" qualifier above.
        assertEquals(Locale.FRANCE, RuntimeEnvironment.getApplication().getAppLocale())
    }
}
