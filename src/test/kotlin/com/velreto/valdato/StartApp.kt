package com.velreto.valdato

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.navigation.NavController
import com.velreto.valdato.on_boarding.presentation.OnBoardingActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import java.io.File
import java.time.Duration

/**
 * The README's start command (build/start.sh): starts ValdaTo and MainActivity under Robolectric, follows the app to
 * the activity it starts, does the actions given (`click:Label`, `type:Label=Text`, `back`, `wait:Seconds` for the
 * app's own work) and writes each screen's texts to screen.txt. A first action `open:graph,route` starts MainActivity
 * with an explicit deep link to that destination, as a shortcut does. The app's files are kept in the run folder
 * between starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApp.KeptValdaTo::class, qualifiers = "w411dp-h891dp")
class StartApp {

    class KeptValdaTo : ValdaTo() {
        override fun onCreate() {
            kept.takeIf { it.exists() }?.copyRecursively(filesDir, overwrite = true)
            super.onCreate()
        }
    }

    @Test
    fun start() {
        val out = StringBuilder()
        val actions = System.getProperty("start.actions").orEmpty().split(';').filter { it.isNotBlank() }
        val open = actions.firstOrNull()?.takeIf { it.startsWith("open:") }?.removePrefix("open:")?.split(',')
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        open?.let { routes ->
            val ids = listOf(0) + routes.map { "android-app://androidx.navigation/$it".hashCode() }
            intent.putExtra(NavController.KEY_DEEP_LINK_IDS, ids.toIntArray())
        }
        // The app's server can't be had here: its stand-in (stubs/server) answers at the base URL the app is given.
        val server = StandInServer().start()
        System.setProperty("valdato.api.url", server.url)
        // Frames come as the app's time passes, as on a device, so that an endless animation (a spinner) can't hold
        // the looper: by default each frame posted moves the clock on and is run at once.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        var screen = Screen(activity).also { it.settle() }
        val runFor = { tenths: Int ->
            repeat(tenths) { if (!activity.isFinishing) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() } }
        }
        val waitForTheApp = {
            runFor(30)
            screen.settle()
            // An activity that finishes into another (the start into onboarding, onboarding into the app) is followed
            activity.takeIf { it.isFinishing }?.let { shadowOf(it).nextStartedActivity }?.let { next ->
                val type = if (next.component?.className == MainActivity::class.java.name) MainActivity::class.java
                else OnBoardingActivity::class.java
                activity = Robolectric.buildActivity(type, next).setup().get()
                screen = Screen(activity).also { it.settle() }
                out.appendLine("== ${activity.javaClass.simpleName}")
            }
        }
        waitForTheApp()
        if (out.isEmpty()) out.appendLine("== ${activity.javaClass.simpleName}")
        out.appendLine(screen.texts().joinToString("\n"))
        actions.drop(if (open != null) 1 else 0).forEach { action ->
            val kind = action.trim().substringBefore(':')
            val argument = action.trim().substringAfter(':', "")
            val done = runCatching {
                when (kind) {
                    "click" -> screen.click(argument)
                    "type" -> argument.split('=', limit = 2).let { (label, text) -> screen.type(label, text) }
                    "back" -> (activity as ComponentActivity).onBackPressedDispatcher.onBackPressed()
                    "wait" -> runFor(argument.toInt() * 10)
                }
            }
            waitForTheApp()
            out.appendLine(if (done.isSuccess) "== after $action" else "== nothing on the screen to $action")
                .appendLine(screen.texts().joinToString("\n"))
            ShadowToast.getTextOfLatestToast()?.let { out.appendLine("(toast) $it") }
            ShadowToast.reset()
        }
        shadowOf(activity).nextStartedActivity?.let { out.appendLine("== started ${it.component?.className}") }
        kept.deleteRecursively()
        activity.filesDir.copyRecursively(kept, overwrite = true)
        File("screen.txt").writeText(out.toString())
        server.stop()
    }

    companion object {
        private val kept = File("app-files")
    }
}
