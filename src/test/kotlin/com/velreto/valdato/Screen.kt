package com.velreto.valdato

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.common.DaggerAppComponent
import components.ComponentProvider
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** What an activity's Compose content shows, read from its semantics tree, and the clicks and typing on it. */
class Screen(private val activity: Activity) {

    /**
     * Runs the main looper for a second of the app's time. A device lays out what changed when it draws the frame;
     * nothing draws here, so each frame's layout is asked for, as Compose's test rule does.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    fun settle() {
        // 20 frames of 50 ms make a second of app time.
        repeat(20) { frame ->
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            roots().forEach { it.measureAndLayoutForTest() }
            // Frames 4, 9, 14 and 19: the texts at every 250 ms.
            if (frame % 5 == 4) seen += texts()
        }
    }

    /**
     * The texts shown while the app ran, also those gone again by the time the screen is read: a snackbar's time
     * runs on the clock of the machine, which an emulated JVM makes slow.
     */
    val seen = linkedSetOf<String>()

    /**
     * The unmerged tree lists each text on its own, not folded into its clickable parent.
     */
    fun texts(): List<String> = nodes(merged = false).flatMap(::textsOf)

    /**
     * Clicks what shows [label], if it is enabled; `Label+N` clicks the N-th clickable thing after it, e.g. an icon
     * with no text.
     */
    fun click(label: String) {
        // In the merged tree a button carries its children's texts, so it is found by its label.
        val nodes = nodes(merged = true).filter { SemanticsProperties.Disabled !in it.config }
        // "Home+2" gives "Home" and 2; the greedy (.*) splits "a+1+2" at its last plus.
        val next = Regex("(.*)\\+(\\d+)").matchEntire(label)
        val node = if (next == null) {
            // first throws NoSuchElementException when nothing matches; StartApp reports that as
            // nothing to click.
            nodes.first { (label in textsOf(it) || it.config.getOrNull(SemanticsActions.OnClick)?.label == label) && SemanticsActions.OnClick in it.config }
        } else {
            // N counts from 1 after the first node showing the label. If the label is missing,
            // indexOfFirst gives -1 and counting starts at the top. Too large an N throws.
            nodes.drop(nodes.indexOfFirst { next.groupValues[1] in textsOf(it) } + 1)
                .filter { SemanticsActions.OnClick in it.config }[next.groupValues[2].toInt() - 1]
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        // Each action settles, so the next read shows its result.
        settle()
    }

    /** Long-presses what shows [label] or has it as its click's label, e.g. a photo. */
    fun longClick(label: String) {
        val node = nodes(merged = true).first {
            (label in textsOf(it) || it.config.getOrNull(SemanticsActions.OnClick)?.label == label) &&
                SemanticsActions.OnLongClick in it.config
        }
        node.config[SemanticsActions.OnLongClick].action!!.invoke()
        settle()
    }

    fun type(label: String, text: String) {
        val node = nodes(merged = true).first { label in textsOf(it) && SemanticsActions.SetText in it.config }
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle()
    }

    private fun nodes(merged: Boolean): List<SemanticsNode> = roots().flatMap { view ->
        val owner = view.semanticsOwner
        val root = if (merged) owner.rootSemanticsNode else owner.unmergedRootSemanticsNode
        // Pre-order: a node, then its children depth first, which is the order Label+N counts in.
        fun inOrder(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::inOrder)
        inOrder(root)
    }

    /** The activity's Compose content, then that of the dialogs and popups it shows (windows of their own). */
    private fun roots(): List<ViewRootForTest> {
        // WindowManagerGlobal's hidden mViews holds the root view of every window added, dialogs
        // and popups included.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        // An activity that the app has left (the onboarding) keeps its window here: only this one's count
        val others = views.filterIsInstance<View>().filter {
            // Detached windows and those of other activities are left out; a window with no
            // activity found is kept.
            it != activity.window.decorView && it.isAttachedToWindow && ownerOf(it).let { a -> a == null || a == activity }
        }
        // The activity's own window comes first, so its nodes come before those of dialogs.
        return (listOf(activity.window.decorView) + others).mapNotNull(::findRoot)
    }

    // A window's decor view knows its window, whose context is the activity (or a dialog's wrapper of it)
    private fun ownerOf(view: View): Activity? = activityOf(
        runCatching { view.javaClass.getDeclaredField("mWindow").apply { isAccessible = true }.get(view) as android.view.Window }
            .getOrNull()?.context ?: view.context
    )

    /**
     * Unwraps context wrappers down to an Activity; an application context gives null.
     */
    private fun activityOf(context: android.content.Context): Activity? = when (context) {
        is Activity -> context
        is android.content.ContextWrapper -> activityOf(context.baseContext)
        else -> null
    }

    /**
     * Text, then content description, then an edit field's text; blank ones are dropped.
     */
    private fun textsOf(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text))
            .filter { it.isNotBlank() }

    /**
     * Depth first; a window without Compose content gives null and is dropped by mapNotNull.
     */
    private fun findRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findRoot(view.getChildAt(it)) }
        else -> null
    }
}

/** Waits, running the main looper, until [done] holds: for work that the app does on other threads. */
fun awaitMainLooper(done: () -> Boolean) {
    // At most 4000 × 50 ms, about 200 s, before timing out.
    repeat(4000) {
        // Checked before the first sleep, so a condition that already holds returns at once.
        if (done()) return
        Thread.sleep(50)
        // Runs what the other threads posted to the main looper meanwhile.
        shadowOf(Looper.getMainLooper()).idle()
    }
    throw AssertionError("timed out")
}

/** A view model as the NavHost's hiltViewModel() gets it: from the app's component, with the route's arguments. */
fun <T : ViewModel> appViewModel(type: Class<T>, arguments: Map<String, Any?> = emptyMap()): T {
    // The generated component class is cast to, to reach its view model component builder.
    val component = (RuntimeEnvironment.getApplication() as ComponentProvider).component() as DaggerAppComponent
    // The route's arguments go in the SavedStateHandle, as a back stack entry gives them.
    val viewModels = component.viewModelComponents.viewModelComponentBuilder
        .savedStateHandle(SavedStateHandle(arguments)).build() as ViewModelFactoriesEntryPoint
    // Fails with a NullPointerException if the type is not among Hilt's view models.
    return type.cast(viewModels.hiltViewModelMap[type]!!.get())
}

/** The device on its charger and on a validated network, as the photo workers' constraints ask. */
fun chargingAndOnline() {
    val app = RuntimeEnvironment.getApplication()
    // Sticky, so a receiver registered later still gets this intent at once.
    app.sendStickyBroadcast(
        Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
            .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
    )
    val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        .forEach { shadowOf(capabilities).addCapability(it) }
    shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    // The capabilities belong to the active network, which is the one checked.
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
}
