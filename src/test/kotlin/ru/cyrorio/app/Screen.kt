package ru.cyrorio.app

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Choreographer
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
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
 * Compose semantics and touches: texts shown, a click or press on a text, typing into a field and
 * its action key, scrolling, back.
 */
object Screen {
    /**
     * Starts MainActivity as Android does (with [intent], if any). Frames come as the clock moves,
     * so endless animations (the welcome screen's) end each idle.
     */
    fun start(intent: Intent? = null): ActivityController<MainActivity> {
        frames()
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { last = it }
    }

    /** Shows [content] alone in an activity, with frames as [start] has them. */
    fun show(content: @Composable () -> Unit): ComponentActivity {
        frames()
        return Robolectric.buildActivity(ComponentActivity::class.java).setup().also { last = it }.get().apply { setContent(content = content) }
    }

    /** The activity started or shown last. */
    private var last: ActivityController<out ComponentActivity>? = null

    /**
     * Closes the activity started or shown last, as leaving it does. [AppRunner] calls it after each
     * test: a window left open would still lay out with the next test's frames, whose clock starts
     * over, and its running transitions would measure sizes out of range.
     */
    fun close() {
        last?.close()
        last = null
    }

    private fun frames() {
        wakeUiDispatcher()
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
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

    /**
     * Texts on screen, window by window (oldest first): shown texts, the fields' contents in
     * brackets and, for icons with no text, their descriptions in braces; a switch's or check
     * box's state in angle brackets (`<on>`, `<off>`).
     */
    fun texts(): List<String> = windowTexts().flatten()

    /** [texts], one list per window, oldest first. */
    fun windowTexts(): List<List<String>> = windows().map { window ->
        nodes(window).mapNotNull { node ->
            val text = shown(node) ?: node.config.getOrNull(SemanticsProperties.EditableText)?.let { "[${it.text}]" }
                ?: described(node)?.let { "{$it}" }
            // A switch inside a row that toggles too tells its state once, with the row.
            val state = node.config.getOrNull(SemanticsProperties.ToggleableState)
                ?.takeIf { generateSequence(node.parent) { it.parent }.none { SemanticsProperties.ToggleableState in it.config } }
                ?.let { "<${it.name.lowercase()}>" }
            listOfNotNull(text, state).joinToString(" ").ifEmpty { null }
        }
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

    /** Lets the app run until what it shows holds still for a second (at most [timeoutMs]), as screen transitions end. */
    fun settle(timeoutMs: Long = 10_000) {
        val end = System.currentTimeMillis() + timeoutMs
        var last = texts()
        var still = 0
        while (still < 10 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            val now = texts()
            still = if (now == last) still + 1 else 0
            last = now
        }
    }

    /** Waits until some text on screen contains [text]. */
    fun awaitText(text: String) = await { texts().any { text in it } }

    /**
     * Clicks the [index]th enabled element that [text] reaches (a text or an icon's description,
     * exact first, else one containing it), the topmost window first, as a finger would: what holds
     * it, else a link inside it, else the switch or check box in its row.
     */
    fun click(text: String, index: Int = 0): Boolean = act(text, index, SemanticsActions.OnClick)

    /**
     * A long press on what [text] reaches, as [click] finds it; a control that takes a raw press
     * instead (no long-click action) is pressed at its centre, held for [seconds] and released.
     */
    fun hold(text: String, index: Int = 0, seconds: Double = 1.0): Boolean =
        act(text, index, SemanticsActions.OnLongClick) || press(text, index, seconds)

    private fun act(text: String, index: Int, action: SemanticsPropertyKey<AccessibilityAction<() -> Boolean>>): Boolean {
        val targets = matches(text).mapNotNull { (window, node) -> reach(node, nodes(window), action) }
        val target = targets.getOrNull(index)?.takeIf { SemanticsProperties.Disabled !in it.config } ?: return false
        return target.config[action].action?.invoke() ?: false
    }

    /** What shows [text] (exact first, else containing it), with its window, the topmost window first. */
    private fun matches(text: String): List<Pair<ViewRootForTest, SemanticsNode>> {
        // A space typed matches the no-break spaces the app's numbers are written with.
        fun plain(s: String) = s.map { if (it.isWhitespace()) ' ' else it }.joinToString("")
        val wanted = plain(text.removeSurrounding("{", "}"))
        return windows().reversed().flatMap { window ->
            val all = nodes(window)
            val labels = all.associateWith { (shown(it) ?: described(it))?.let(::plain) }
            (all.filter { labels[it] == wanted } + all.filter { labels[it] != wanted && labels[it]?.contains(wanted) == true })
                .map { window to it }
        }
    }

    /** A finger on the [index]th enabled match of [text]: down at its centre, the clock run for [seconds], up. */
    private fun press(text: String, index: Int, seconds: Double): Boolean {
        val (window, node) = matches(text).filter { SemanticsProperties.Disabled !in it.second.config }.getOrNull(index) ?: return false
        val at = node.boundsInRoot.center
        val down = SystemClock.uptimeMillis()
        touch(window.view, down, MotionEvent.ACTION_DOWN, at)
        // Real time runs too: Compose times a press (tap or hold) with coroutine delays.
        repeat((seconds * 10).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
        touch(window.view, down, MotionEvent.ACTION_UP, at)
        return true
    }

    /** A touch screen's event at [at] in [view], of a gesture that went down at [down]. */
    private fun touch(view: View, down: Long, action: Int, at: Offset) {
        val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at.x, at.y, 0)
        event.source = InputDevice.SOURCE_TOUCHSCREEN
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    private fun reach(node: SemanticsNode, window: List<SemanticsNode>, action: SemanticsPropertyKey<*>): SemanticsNode? {
        fun acts(it: SemanticsNode) = action in it.config
        generateSequence(node) { it.parent }.firstOrNull(::acts)?.let { return it }
        if (action != SemanticsActions.OnClick) return null
        fun inside(n: SemanticsNode): List<SemanticsNode> = n.children.flatMap { listOf(it) + inside(it) }
        inside(node).firstOrNull(::acts)?.let { return it }
        val row = node.boundsInRoot
        return window.filter { SemanticsProperties.ToggleableState in it.config && acts(it) && shown(it) == null }
            .firstOrNull { it.boundsInRoot.top < row.bottom && it.boundsInRoot.bottom > row.top }
    }

    /**
     * Scrolls the largest scrollable list of the topmost window that has one by most of its height,
     * [down] or up; false if there is none or it is at its end. Up at the top of a list (not a
     * reversed one) a finger pulls it down, which refreshes a list that refreshes.
     */
    fun scroll(down: Boolean): Boolean {
        val (window, list) = windows().reversed().firstNotNullOfOrNull { window ->
            nodes(window).filter { SemanticsProperties.VerticalScrollAxisRange in it.config && SemanticsActions.ScrollBy in it.config }
                .maxByOrNull { it.boundsInRoot.height * it.boundsInRoot.width }?.let { window to it }
        } ?: return false
        val range = list.config[SemanticsProperties.VerticalScrollAxisRange]
        if (!down && !range.reverseScrolling && range.value() <= 0f) return true.also { pull(window.view, list) }
        if (if (down == range.reverseScrolling) range.value() <= 0f else range.value() >= range.maxValue()) return false
        // ScrollBy moves along the list's own order, which a reversed list (a chat feed) runs upwards.
        val by = list.boundsInRoot.height * if (down != range.reverseScrolling) 0.8f else -0.8f
        return list.config[SemanticsActions.ScrollBy].action?.invoke(0f, by) ?: false
    }

    /** A swipe down over [list], from near its top to near its bottom, a frame a step. */
    private fun pull(view: View, list: SemanticsNode) {
        val box = list.boundsInRoot
        val down = SystemClock.uptimeMillis()
        fun at(share: Float) = Offset(box.center.x, box.top + box.height * share)
        touch(view, down, MotionEvent.ACTION_DOWN, at(0.1f))
        for (step in 1..10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            touch(view, down, MotionEvent.ACTION_MOVE, at(0.1f + step * 0.08f))
        }
        touch(view, down, MotionEvent.ACTION_UP, at(0.9f))
    }

    /** Android's back: the key goes to the topmost window (a dialog, a sheet, a menu, else the activity). */
    fun back() {
        val window = windowViews().last()
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { window.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
    }

    /**
     * Types [text] into the [index]th field on screen, the topmost window's first, or with no
     * index into the focused field, else the first (its content is replaced).
     */
    fun type(text: String, index: Int? = null): Boolean {
        val field = field(index) ?: return false
        return field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text)) ?: false
    }

    /** The keyboard's action key (Done, Send, Search): the IME action of the field [type] types into with no index. */
    fun enter(): Boolean = field(null)?.config?.getOrNull(SemanticsActions.OnImeAction)?.action?.invoke() ?: false

    private fun field(index: Int?): SemanticsNode? {
        val fields = windows().reversed().flatMap(::nodes).filter { SemanticsActions.SetText in it.config }
        return index?.let(fields::getOrNull)
            ?: fields.firstOrNull { index == null && it.config.getOrNull(SemanticsProperties.Focused) == true }
            ?: fields.firstOrNull()?.takeIf { index == null }
    }

    private fun shown(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }

    private fun described(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")

    private fun nodes(window: ViewRootForTest): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            out += node
            node.children.forEach(::walk)
        }
        walk(window.semanticsOwner.unmergedRootSemanticsNode)
        return out
    }

    /** The windows shown, oldest first (the activity, then dialogs, sheets and menus). */
    private fun windowViews(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
    }

    /**
     * The Compose roots of the windows shown, oldest first, each measured and laid out as a frame
     * would before it draws, so that what was loaded meanwhile (lazy lists, pages) is there.
     */
    private fun windows(): List<ViewRootForTest> {
        fun root(v: View): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        return windowViews().mapNotNull(::root).onEach { it.measureAndLayoutForTest() }
    }
}
