/*
 * Resolves UiText resource values against a plain Application's strings, with and without format
 * arguments.
 */
package app.common

import android.app.Application
import com.velreto.valdato.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UiTextTest {

    /**
     * The application Robolectric builds under the Config above.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun resourceTextResolvesTheStringWithItsArguments() {
        // The argument fills the string's placeholder.
        assertEquals("Logged in as ana@example.com", UiText.ResourceText(R.string.logged_in_as, "ana@example.com").asString(context))
        assertEquals("Monthly", UiText.Resource(R.string.monthly).asString(context))
    }
}
