/*
 * Posts a high-importance notification with caller-supplied title and text that, when tapped,
 * opens MainActivity with a view intent whose data URI is the budget detail route for the given
 * id. createChannel has to run before showBudgetResult on Android O and later, because the builder
 * posts to the channel id that createChannel registers. Nothing is posted, and no error is raised,
 * when the notification permission is missing or notifications are turned off.
 */
package app.notifications

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import app.navigation.Routes
import com.velreto.valdato.MainActivity
import com.velreto.valdato.R

class BudgetResultNotifier(private val context: Context) {

    companion object

    /**
     * Applies the app's own per-app language, so the channel name resolves in that language rather
     * than the system one; it is computed once, when the notifier is built.
     */
    private val localizedContext: Context =
        ContextCompat.getContextForLanguage(context)
    private val notificationManager = NotificationManagerCompat.from(context)

    fun areNotificationsEnabled(): Boolean =
        notificationManager.areNotificationsEnabled()

    fun createChannel() {
        // Below Android O there are no channels and the builder ignores its channel id, so nothing
        // needs registering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = localizedContext.getString(R.string.dialog_budget_results)
            val channel = NotificationChannel(
                "ValdaToBudgetResult",
                channelName,  // channel name is user visible
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                enableVibration(true)
            }

            // Register the channel with the system
            notificationManager.createNotificationChannel(channel)
        }
    }

    fun showBudgetResult(
        budgetId: String,
        title: String,
        content: String
    ) {
        // The id is fixed, so a later budget result replaces the notification already showing
        // instead of adding a second one.
        val notificationId = 21001
        val deepLinkIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(Routes.BudgetDetailRoute.buildRoute(budgetId)),
            context,
            MainActivity::class.java
        )

        // addNextIntent places only the deep link on the stack, with no parent activities. The
        // intent data differs for each budget id, so each budget gets its own PendingIntent.
        val pendingIntent = TaskStackBuilder.create(context).run {
            addNextIntent(deepLinkIntent)
            getPendingIntent(
                11001,
                PendingIntent.FLAG_IMMUTABLE
            )
        }

        val builder = NotificationCompat.Builder(context, "ValdaToBudgetResult")
            .setSmallIcon(R.drawable.ic_notification)  // Must have a small icon!
            .setColor(ContextCompat.getColor(context, R.color.blue_primary))
            .setContentTitle(title)
            .setContentText(content)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)

        // The runtime notification permission exists only from Android 13 (TIRAMISU), so older
        // versions count as granted and depend on the enabled check alone.
        val hasPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED

        if (hasPermission && notificationManager.areNotificationsEnabled()) {
            notificationManager.notify(notificationId, builder.build())
        }
    }
}
