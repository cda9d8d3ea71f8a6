package premium

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.billing.BillingManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.velreto.valdato.appViewModel
import com.velreto.valdato.awaitMainLooper
import com.velreto.valdato.settings.data.DailyReminderBroadcast
import kotlinx.coroutines.launch
import notifications2.NotificationEvent
import notifications2.NotificationsViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import premium.presentation.PremiumViewModel
import server.StandInServer
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId

/** The reminders set in the notification settings, and a purchase that Play reports, sent to the app's server. */
@RunWith(RobolectricTestRunner::class)
class RemindersAndPurchaseTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInServer().start().also { System.setProperty("valdato.api.url", it.url) }

    init {
        // WorkManager is made once a process, with the first app's factory: each test has an app of its own
        listOf("sDelegatedInstance", "sDefaultInstance").forEach {
            // Clearing both static fields lets the next WorkManager.getInstance build a new
            // instance from this test's app.
            WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun aDailyReminderSetForATimeIsAnAlarmThenAndItsBroadcastPostsTheReminder() {
        // Without this grant, notifications can't be posted on API 33 and up, and the last wait
        // could not succeed.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val settings = appViewModel(NotificationsViewModel::class.java)
        settings.viewModelScope.launch { settings.screenState.collect {} }
        settings.onEvent(NotificationEvent.DailyReminderTimeChanged(LocalTime.of(21, 30)))
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // This is the last alarm whose PendingIntent targets DailyReminderBroadcast, since other
        // alarms may be scheduled as well.
        fun reminder() = alarms.scheduledAlarms.lastOrNull { shadowOf(it.operation).savedIntent.component?.className == DailyReminderBroadcast::class.java.name }
        // The trigger time is read in the default zone, so 21:30 matches whichever zone the run
        // uses.
        awaitMainLooper { reminder()?.let { Instant.ofEpochMilli(it.triggerAtTime).atZone(ZoneId.systemDefault()).toLocalTime() } == LocalTime.of(21, 30) }

        // Sending the PendingIntent delivers the broadcast as the alarm would.
        reminder()!!.operation!!.send()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        awaitMainLooper { notifications.allNotifications.isNotEmpty() }
    }

    @Test
    fun aPurchaseThatPlayReportsIsSentToTheServerWhichRefusesItSoTheWorkerTriesAgain() {
        val premium = appViewModel(PremiumViewModel::class.java)
        // Unpaid and with no Play service here: no offer to buy
        assertTrue(premium.getPurchaseState().value.isEmpty())
        // The test stands in for Play's answer to a purchase of the lifetime plan
        val billing = PremiumViewModel::class.java.getDeclaredField("billingService").apply { isAccessible = true }.get(premium) as BillingManager
        // In Purchase, purchaseState 0 reads as PURCHASED, not PENDING.
        val purchase = Purchase("""{"productId":"budget_pro_one_time","purchaseToken":"token-1","purchaseState":0,"acknowledged":false}""", "")
        // This calls the listener that Play's client calls, with OK and the one purchase.
        BillingManager::class.java.getDeclaredMethod("onPurchasesUpdated", BillingResult::class.java, MutableList::class.java)
            .apply { isAccessible = true }
            .invoke(billing, BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), mutableListOf(purchase))

        var info: WorkInfo? = null
        awaitMainLooper {
            info = WorkManager.getInstance(app).getWorkInfosForUniqueWork("worker_verify_purchase").get().singleOrNull()
            // The wait ends once the work has finished, or once it has run at least once and is
            // queued again, which is a retry.
            info?.let { it.state.isFinished || (it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount > 0) } == true
        }
        // The server answered (an unreachable one would fail the work) and refused: the worker is to try again
        assertEquals(WorkInfo.State.ENQUEUED, info!!.state)
    }
}
