package ru.cyrorio.app

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import android.view.ViewGroup
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer

/**
 * What the user sees and does in the app's windows (the activity's and its dialogs'), through
 * Compose semantics: texts shown, a click on a text, typing into a field, back.
 */
object Screen {
    /**
     * Starts MainActivity as Android does (with [intent], if any). Frames come as the clock moves,
     * so endless animations (the welcome screen's) end each idle.
     */
    fun start(intent: Intent? = null): ActivityController<MainActivity> {
        wakeUiDispatcher()
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /**
     * Between tests Robolectric drops the main thread's pending frame callbacks and messages, while
     * Compose's main UI dispatcher (one per thread, kept for the process) still waits for the frame
     * or message it asked for and so would never dispatch again; ask for them anew.
     */
    private fun wakeUiDispatcher() {
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
        val callback = field("dispatchCallback").get(main)
        if (field("scheduledFrameDispatch").getBoolean(main)) main.choreographer.postFrameCallback(callback as Choreographer.FrameCallback)
        if (field("scheduledTrampolineDispatch").getBoolean(main)) (field("handler").get(main) as Handler).post(callback as Runnable)
    }

    /** Texts on screen: shown texts and the fields' contents, window by window. */
    fun texts(): List<String> = nodes().mapNotNull { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
            ?: node.config.getOrNull(SemanticsProperties.EditableText)?.let { "[${it.text}]" }
    }

    /**
     * Lets the clock and the network run until [done] holds: up to [seconds] on the app's clock,
     * and real time for the network meanwhile (a busy machine draws frames slowly).
     */
    fun await(seconds: Int = 30, done: () -> Boolean) {
        repeat(seconds * 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(20)
        }
        error("timed out; on screen: ${texts()}")
    }

    /** Lets the app run until what it shows holds still for a moment (at most [timeoutMs]). */
    fun settle(timeoutMs: Long = 10_000) {
        val end = System.currentTimeMillis() + timeoutMs
        var last = texts()
        var still = 0
        while (still < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            val now = texts()
            still = if (now == last) still + 1 else 0
            last = now
        }
    }

    /** Waits until some text on screen contains [text]. */
    fun awaitText(text: String) = await { texts().any { text in it } }

    /** Clicks the clickable element holding [text] (the exact text first, else one containing it). */
    fun click(text: String): Boolean {
        val all = nodes()
        val node = all.firstOrNull { shown(it) == text } ?: all.firstOrNull { shown(it)?.contains(text) == true }
        val target = generateSequence(node) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config }
        return target?.config?.get(SemanticsActions.OnClick)?.action?.invoke() ?: false
    }

    /** Types [text] into the [index]th field on screen (its content is replaced). */
    fun type(text: String, index: Int = 0): Boolean {
        val field = nodes().filter { SemanticsActions.SetText in it.config }.getOrNull(index) ?: return false
        return field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text)) ?: false
    }

    private fun shown(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }

    private fun nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            out += node
            node.children.forEach(::walk)
        }
        windows().forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out
    }

    /** The Compose roots of the windows shown, oldest first (the activity, then dialogs and sheets). */
    private fun windows(): List<ViewRootForTest> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        fun root(v: View): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        return views.toList().mapNotNull(::root)
    }
}
