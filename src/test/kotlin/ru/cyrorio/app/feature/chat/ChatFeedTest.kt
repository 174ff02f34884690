package ru.cyrorio.app.feature.chat

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlin.test.Test
import kotlin.test.assertTrue
import kotlin.time.Duration.Companion.minutes
import org.robolectric.Robolectric
import ru.cyrorio.app.Screen
import ru.cyrorio.app.StandInTest
import ru.cyrorio.backend.now

/** The chat feed on screen: new messages show at its bottom, or through its down control when scrolled up. */
class ChatFeedTest : StandInTest() {
    @Test
    fun newMessagesShowAtTheBottomOrThroughTheDownControl() {
        val vera = app.storedSession("+79990000701", "vera")
        val boris = app.signedIn("+79990000702", "boris")
        val party = chatEvent(vera, boris)
        repeat(30) { posted(party, "boris", "Сообщение $it", now() - (30 - it).minutes) }
        // Vera taps the chat's push.
        val activity = Screen.start(Intent().putExtra("type", "new_message").putExtra("event_id", party)).get()
        Screen.awaitText("Сообщение 29")
        Screens().use { screens ->
            val b = screens.chat(boris, party)
            b.send("Я на месте")
            Screen.awaitText("Я на месте")

            scroll(activity.window.decorView)
            Screen.await { Screen.texts().none { it == "Я на месте" } }
            b.send("Где вы?")
            Screen.await { described(activity.window.decorView, "Вниз, к новым сообщениям") != null }
            assertTrue(Screen.texts().none { it == "Где вы?" })
            described(activity.window.decorView, "Вниз, к новым сообщениям")!!.config[SemanticsActions.OnClick].action!!()
            Screen.awaitText("Где вы?")
        }
    }

    private fun all(v: View): List<SemanticsNode> {
        fun root(v: View): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        walk(root(v)!!.semanticsOwner.unmergedRootSemanticsNode)
        return out
    }

    private fun described(v: View, text: String) =
        all(v).firstOrNull { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true }

    private fun scroll(v: View) {
        val feed = all(v).first { SemanticsActions.ScrollBy in it.config }
        feed.config[SemanticsActions.ScrollBy].action!!(0f, 3000f)
    }
}
