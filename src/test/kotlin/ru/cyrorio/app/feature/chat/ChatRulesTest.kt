/*
 * Checks the chat screen's limits through a single member's view model: send returns false and
 * often sets a toast when a rule refuses. A message posted 49 hours back tests the edit window. A
 * server close with code 1011 takes the socket Offline to test editing without a connection. The
 * reaction test checks that a fourth distinct emoji is refused and rolled back, while it still
 * enters the recent list.
 */
package ru.cyrorio.app.feature.chat

import kotlin.time.Duration.Companion.hours
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import org.junit.runner.RunWith
import ru.cyrorio.app.AppRunner
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.awaitMain
import ru.cyrorio.app.core.ws.SocketState
import ru.cyrorio.backend.closeChatFor
import ru.cyrorio.backend.now
import ru.cyrorio.backend.tx

/** The chat screen's rules: text length, send rate, the edit window, edits only online, reaction limits. */
@RunWith(AppRunner::class)
class ChatRulesTest {
    @Test
    fun sendLimitsAndEditRules() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna")
        val party = chatEvent(anna)
        // Posted through history, dated 49 hours back, past the edit window.
        posted(party, "anna", "старое", at = now() - 49.hours)
        Screens().use { screens ->
            val a = screens.chat(anna, party)
            // 4001 characters and a blank body are refused before any send.
            assertFalse(a.send("я".repeat(4001)))
            assertFalse(a.send("   "))
            // send returns true for each of the first 20 before any of them is confirmed; the 21st
            // trips the rate limit.
            repeat(20) { assertTrue(a.send("раз $it")) }
            assertFalse(a.send("двадцать первое"))
            assertEquals(ChatToast.TooFast, a.state.value.toast)

            a.startEdit(a.message("старое")!!)
            assertNull(a.state.value.composing) // past the 48 h window
            // message() only finds confirmed messages, so this waits for "раз 0" to get a server
            // id before editing it.
            awaitMain { a.message("раз 0") != null }
            a.startEdit(a.message("раз 0")!!)
            assertTrue(a.state.value.composing is Composing.Edit)
            tx { closeChatFor(party, a.state.value.myId!!, 1011) }
            awaitMain { a.state.value.chat.connection == SocketState.Offline }
            // composing is still the edit of "раз 0", so this send is an edit, refused offline
            // with NoConnection.
            assertFalse(a.send("правка"))
            assertEquals(ChatToast.NoConnection, a.state.value.toast)
        }
    }

    @Test
    fun reactionOverTheLimitIsRolledBack() = twoInChat { a, b, _ ->
        // Anna's socket delivers frames once its first catch-up is done; until then a late page or
        // ack merged over the message would replace the reactions still in flight.
        b.typing()
        awaitMain { a.state.value.chat.typing.isNotEmpty() }
        a.send("голосуем")
        awaitMain { a.message("голосуем") != null }
        // Each reaction is awaited before the next, so three distinct emoji are in place before
        // the fourth.
        listOf("👍", "🔥", "🎉").forEach { e ->
            a.react(a.message("голосуем")!!, e)
            awaitMain { a.message("голосуем")!!.reactions.any { it.emoji == e } }
        }
        a.react(a.message("голосуем")!!, "😂")
        awaitMain { a.state.value.toast != null }
        assertEquals(ChatToast.ReactionLimit, a.state.value.toast)
        // The fourth emoji is dropped from the message, and the first three keep their order.
        assertEquals(listOf("👍", "🔥", "🎉"), a.message("голосуем")!!.reactions.map { it.emoji })
        // recentEmoji lists newest first and keeps the refused "😂".
        assertEquals(listOf("😂", "🎉", "🔥", "👍"), a.state.value.recentEmoji)
    }
}
