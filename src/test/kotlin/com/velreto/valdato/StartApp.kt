package com.velreto.valdato

import android.app.Activity
import android.os.Looper
import com.velreto.valdato.on_boarding.presentation.OnBoardingActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * The README's start command (build/start.sh): starts ValdaTo and MainActivity under Robolectric, follows the app to
 * the activity it starts, does the actions given (`click:Label`, `type:Label=Text`) and writes each screen's texts to
 * screen.txt. The app's files are kept in the run folder between starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApp.KeptValdaTo::class)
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
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screen(activity).settle()
        shadowOf(activity).nextStartedActivity?.takeIf { activity.isFinishing }?.let { next ->
            activity = Robolectric.buildActivity(OnBoardingActivity::class.java, next).setup().get()
        }
        val screen = Screen(activity).also { it.settle() }
        val started = activity
        val waitForTheApp = {
            repeat(30) { if (!started.isFinishing) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() } }
            screen.settle()
        }
        waitForTheApp()
        out.appendLine("== ${activity.javaClass.simpleName}").appendLine(screen.texts().joinToString("\n"))
        System.getProperty("start.actions").orEmpty().split(';').filter { it.isNotBlank() }.forEach { action ->
            val (kind, argument) = action.trim().split(':', limit = 2)
            when (kind) {
                "click" -> screen.click(argument)
                "type" -> argument.split('=', limit = 2).let { (label, text) -> screen.type(label, text) }
            }
            waitForTheApp()
            out.appendLine("== after $action").appendLine(screen.texts().joinToString("\n"))
        }
        shadowOf(activity).nextStartedActivity?.let { out.appendLine("== started ${it.component?.className}") }
        kept.deleteRecursively()
        activity.filesDir.copyRecursively(kept, overwrite = true)
        File("screen.txt").writeText(out.toString())
    }

    companion object {
        private val kept = File("app-files")
    }
}
