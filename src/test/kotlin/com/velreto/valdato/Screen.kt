package com.velreto.valdato

import android.app.Activity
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
import java.time.Duration

/** What an activity's Compose content shows, read from its semantics tree, and the clicks and typing on it. */
class Screen(private val activity: Activity) {

    /**
     * Runs the main looper for a second of the app's time. A device lays out what changed when it draws the frame;
     * nothing draws here, so each frame's layout is asked for, as Compose's test rule does.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            roots().forEach { it.measureAndLayoutForTest() }
        }
    }

    fun texts(): List<String> = nodes(merged = false).flatMap(::textsOf)

    /**
     * Clicks what shows [label], if it is enabled; `Label+N` clicks the N-th clickable thing after it, e.g. an icon
     * with no text.
     */
    fun click(label: String) {
        val nodes = nodes(merged = true).filter { SemanticsProperties.Disabled !in it.config }
        val next = Regex("(.*)\\+(\\d+)").matchEntire(label)
        val node = if (next == null) {
            nodes.first { label in textsOf(it) && SemanticsActions.OnClick in it.config }
        } else {
            nodes.drop(nodes.indexOfFirst { next.groupValues[1] in textsOf(it) } + 1)
                .filter { SemanticsActions.OnClick in it.config }[next.groupValues[2].toInt() - 1]
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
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
        fun inOrder(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::inOrder)
        inOrder(root)
    }

    /** The activity's Compose content, then that of the dialogs and popups it shows (windows of their own). */
    private fun roots(): List<ViewRootForTest> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        val others = views.filterIsInstance<View>().filter { it != activity.window.decorView && it.isAttachedToWindow }
        return (listOf(activity.window.decorView) + others).mapNotNull(::findRoot)
    }

    private fun textsOf(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text))
            .filter { it.isNotBlank() }

    private fun findRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findRoot(view.getChildAt(it)) }
        else -> null
    }
}

/** Waits, running the main looper, until [done] holds: for work that the app does on other threads. */
fun awaitMainLooper(done: () -> Boolean) {
    repeat(4000) {
        if (done()) return
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }
    throw AssertionError("timed out")
}

/** A view model as the NavHost's hiltViewModel() gets it: from the app's component, with the route's arguments. */
fun <T : ViewModel> appViewModel(type: Class<T>, arguments: Map<String, Any?> = emptyMap()): T {
    val component = (RuntimeEnvironment.getApplication() as ComponentProvider).component() as DaggerAppComponent
    val viewModels = component.viewModelComponents.viewModelComponentBuilder
        .savedStateHandle(SavedStateHandle(arguments)).build() as ViewModelFactoriesEntryPoint
    return type.cast(viewModels.hiltViewModelMap[type]!!.get())
}
