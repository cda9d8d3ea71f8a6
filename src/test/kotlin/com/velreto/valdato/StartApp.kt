package com.velreto.valdato

import android.app.Activity
import android.app.AlarmManager
import android.database.sqlite.SQLiteDatabase
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.navigation.NavController
import com.velreto.valdato.on_boarding.presentation.OnBoardingActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import files.photosDir
import server.StandInServer
import java.io.File
import java.time.LocalDate
import com.velreto.valdato.core.data.local.room.ValdaToDb
import java.time.Duration

/**
 * The README's start command (build/start.sh): starts ValdaTo and MainActivity under Robolectric, follows the app to
 * the activity it starts, does the actions given (`click:Label`, `longclick:Label`, `type:Label=Text`, `back`,
 * `wait:Seconds` for the app's own work, `photo:File` for the photo picker) and writes each screen's texts to
 * screen.txt, until the app restarts itself. A first action `open:graph,route` starts MainActivity
 * with an explicit deep link to that destination, as a shortcut does. The app's files are kept in the run folder
 * between starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApp.KeptValdaTo::class, qualifiers = "w411dp-h891dp")
class StartApp {

    class KeptValdaTo : ValdaTo() {
        override fun onCreate() {
            // No kept folder on the first start: nothing is copied. The copy comes before
            // super.onCreate, so the app opens the stored data.
            kept.takeIf { it.exists() }?.copyRecursively(filesDir, overwrite = true)
            super.onCreate()
        }
    }

    @Test
    fun start() {
        val out = StringBuilder()
        // Actions are separated by ';', with blank ones dropped, e.g. "click:Save;wait:2".
        val actions = System.getProperty("start.actions").orEmpty().split(';').filter { it.isNotBlank() }
        // Only the first action can be open:.
        val open = actions.firstOrNull()?.takeIf { it.startsWith("open:") }?.removePrefix("open:")?.split(',')
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        open?.let { routes ->
            val ids = listOf(0) + routes.map { "android-app://androidx.navigation/$it".hashCode() }
            intent.putExtra(NavController.KEY_DEEP_LINK_IDS, ids.toIntArray())
        }
        // The app's server can't be had here: its stand-in (stubs/server) answers at the base URL the app is given.
        val server = StandInServer().start()
        // Set before MainActivity is built, so the app sees it.
        System.setProperty("valdato.api.url", server.url)
        chargingAndOnline()
        // Frames come as the app's time passes, as on a device, so that an endless animation (a spinner) can't hold
        // the looper: by default each frame posted moves the clock on and is run at once.
        ShadowChoreographer.setPaused(true)
        // A frame every 16 ms, about 60 a second.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        var controller: ActivityController<out Activity> = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        var activity: Activity = controller.get()
        var screen = Screen(activity)
        // One tenth is a 100 ms sleep and an idle looper, so runFor(30) takes about 3 s. A
        // finishing activity skips the rest.
        val runFor = { tenths: Int ->
            repeat(tenths) { if (!activity.isFinishing) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() } }
        }
        // A recreation at the start (the night mode kept from before) comes before MainActivity has set its content, and
        // Robolectric's recreate then stops short of showing the new activity: it is shown here once it has its content
        val settle = {
            runCatching { screen.settle() }.onFailure { if (controller.get() === activity) throw it }
            if (controller.get() !== activity) {
                activity = controller.get()
                runFor(30)
                // visible() shows the recreated activity, which Robolectric's recreate stopped
                // short of.
                controller.visible()
                screen = Screen(activity).also { it.settle() }
            }
        }
        settle()
        val waitForTheApp = {
            runFor(30)
            settle()
            // An activity that finishes into another (the start into onboarding, onboarding into the app) is followed
            activity.takeIf { it.isFinishing }?.let { shadowOf(it).nextStartedActivity }?.let { next ->
                val type = if (next.component?.className == MainActivity::class.java.name) MainActivity::class.java
                else OnBoardingActivity::class.java
                // The next activity is built from the intent that was started, as the system
                // would.
                controller = Robolectric.buildActivity(type, next).setup()
                activity = controller.get()
                screen = Screen(activity)
                settle()
                out.appendLine("== ${activity.javaClass.simpleName}")
            }
        }
        waitForTheApp()
        // The header is written only if no hand-over wrote one.
        if (out.isEmpty()) out.appendLine("== ${activity.javaClass.simpleName}")
        out.appendLine(screen.texts().joinToString("\n"))
        // An open action was used for the intent, so it is skipped here.
        for (action in actions.drop(if (open != null) 1 else 0)) {
            // Cleared so "shown for a moment" holds only this action's texts.
            screen.seen.clear()
            val kind = action.trim().substringBefore(':')
            // The default "" gives actions like "back" an empty argument.
            val argument = action.trim().substringAfter(':', "")
            // A failed action goes into the output, and the run goes on.
            val done = runCatching {
                when (kind) {
                    "click" -> screen.click(argument)
                    "longclick" -> screen.longClick(argument)
                    // The photo picker (another app) answers with the image file given
                    "photo" -> shadowOf(activity).nextStartedActivityForResult.let { picker ->
                        val picked = Intent().setData(Uri.fromFile(File(argument).absoluteFile))
                        // Answers the picker's request with RESULT_OK and the picked file's URI.
                        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked)
                    }
                    "type" -> argument.split('=', limit = 2).let { (label, text) -> screen.type(label, text) }
                    "back" -> (activity as ComponentActivity).onBackPressedDispatcher.onBackPressed()
                    "wait" -> runFor(argument.toInt() * 10)
                }
            }
            // Copied before waitForTheApp, which may replace the screen and its seen set.
            val seen = screen.seen.toList()
            waitForTheApp()
            val failure = done.exceptionOrNull()
            out.appendLine(
                when (failure) {
                    null -> "== after $action"
                    is NoSuchElementException -> "== nothing on the screen to $action"
                    else -> "== after $action ($failure)"
                }
            )
            val texts = screen.texts()
            out.appendLine(texts.joinToString("\n"))
            ((seen + screen.seen).toSet() - texts.toSet()).takeIf { it.isNotEmpty() }
                ?.let { out.appendLine("(shown for a moment) ${it.joinToString(" | ")}") }
            ShadowToast.getTextOfLatestToast()?.let { out.appendLine("(toast) $it") }
            // Reset so the next action reports only its own toast.
            ShadowToast.reset()
            // restartApp: a new task and the end of this process, as the next start of the runner is
            val restart = shadowOf(activity).peekNextStartedActivity()
            // The infix `and` binds tighter than `!=`, so this reads (flags and CLEAR_TASK) != 0.
            if (restart != null && restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
                out.appendLine("== the app restarts (a new process): start it again to go on")
                break
            }
        }
        shadowOf(activity).nextStartedActivity?.let { out.appendLine("== started ${it.component?.className}") }
        // A missing photos folder lists as empty.
        out.appendLine("== the app's photos: ${photosDir(activity).list().orEmpty().sorted()}")
        out.appendLine("== photos on the stand-in server: ${server.photos.photoNames.sorted()}")
        // What the start keeps without a screen of its own: the wallets' daily balances (Room) and the alarms set
        runCatching {
            // Read-only, and inside runCatching: a missing file or table leaves the line out.
            SQLiteDatabase.openDatabase(activity.getDatabasePath(ValdaToDb.NAME).path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                db.rawQuery("SELECT epochDay, amount, currencyCode FROM daily_wallet_balance ORDER BY epochDay", null).use { c ->
                    val rows = generateSequence { c.takeIf { it.moveToNext() }?.run { "${LocalDate.ofEpochDay(getLong(0))} ${getString(1)} ${getString(2)}" } }
                    out.appendLine("== the wallets' daily balances: ${rows.toList()}")
                }
            }
        }
        out.appendLine("== alarms set: ${shadowOf(activity.getSystemService(AlarmManager::class.java)).scheduledAlarms.size}")
        // Deleted first, so files removed in this run don't come back on the next start.
        kept.deleteRecursively()
        activity.filesDir.copyRecursively(kept, overwrite = true)
        File("screen.txt").writeText(out.toString())
        server.stop()
    }

    companion object {
        private val kept = File("app-files")
    }
}
