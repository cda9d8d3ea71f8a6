package common

import android.content.Context
import android.content.Intent
import android.os.Process

/** Starts the app again in a new process, which opens the Realm of whoever is signed in now. */
fun restartApp(context: Context) {
    val launch = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
    context.startActivity(Intent.makeRestartActivityTask(launch.component))
    Process.killProcess(Process.myPid())
}
