/*
 * Opens a chat with 170 stored messages and checks where the unread divider lands, how older pages
 * load and how a quoted early message is reached. It then ends the chat from the backend side
 * through closeChat and closeChatFor. The codes 4404 and 4403 are expected to surface as
 * ChatGone.Deleted and ChatGone.Removed.
 */
package ru.cyrorio.app.feature.chat

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import ru.cyrorio.app.AppRunner
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.awaitMain
import ru.cyrorio.backend.Store
import ru.cyrorio.backend.closeChat
import ru.cyrorio.backend.closeChatFor
import ru.cyrorio.backend.tx

/** Opening a chat with history: the unread divider, older pages, and the chat going away. */
@RunWith(AppRunner::class)
class ChatHistoryTest {
    @Test
    fun unreadDividerOlderPagesAndDeletedChat() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna")
        val boris = app.signedIn("+79990000002", "boris")
        val party = chatEvent(anna, boris)
        val ids = (0 until 170).map { posted(party, "boris", "m$it") }
        // The owner is anna, the first member passed to chatEvent. Reading up to ids[119] makes
        // ids[120] the first unread.
        tx { Store.events.getValue(party).members.values.first { it.role == "owner" }.readUpTo = ids[119] }
        Screens().use { screens ->
            val a = screens.chat(anna, party)
            awaitMain { a.state.value.unreadFrom != null }
            assertEquals(ids[120], a.state.value.unreadFrom)
            // The first page is the newest 50 (ids 120–169), so the divider sits on the page's
            // first message.
            assertEquals(ids.takeLast(50), a.state.value.chat.timeline.messages.map { it.id })

            a.loadOlder()
            awaitMain { a.state.value.chat.timeline.messages.size == 100 }
            // One loadOlder adds 50 more, so the first loaded message moves to ids[70].
            assertEquals(ids[70], a.state.value.chat.timeline.messages.first().id)
            // ids[5] is not loaded yet. Revealing it loads back until ids[0] is first, which means
            // all 170 are loaded.
            runBlocking { a.revealQuoted(ids[5]) } // a tap on a quote of an early message
            assertEquals(ids[0], a.state.value.chat.timeline.messages.first().id)

            tx { Store.events.getValue(party).deleted = true; closeChat(party, 4404) }
            awaitMain { a.state.value.gone != null }
            assertEquals(ChatGone.Deleted, a.state.value.gone)
        }
    }

    @Test
    fun removedMemberLosesTheChat() = twoInChat { _, b, party ->
        tx {
            val bob = b.state.value.myId!!
            Store.events.getValue(party).members.remove(bob)
            closeChatFor(party, bob, 4403)
        }
        awaitMain { b.state.value.gone != null }
        assertEquals(ChatGone.Removed, b.state.value.gone)
        // The chat stays loaded after removal; only gone changes.
        assertTrue(b.state.value.chat.loaded)
    }
}
