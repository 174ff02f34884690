package ru.cyrorio.app.feature.chat

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotNull
import kotlin.test.assertTrue
import org.junit.runner.RunWith
import ru.cyrorio.app.AppRunner
import ru.cyrorio.app.TestApp
import ru.cyrorio.app.awaitMain
import ru.cyrorio.backend.Store
import ru.cyrorio.backend.tx

/** The chats tab: refresh (up to 5 pages), load more, mute and mark read against the stand-in. */
@RunWith(AppRunner::class)
class ChatListTest {
    @Test
    fun refreshMuteAndMarkRead() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna")
        val boris = app.signedIn("+79990000002", "boris")
        val party = chatEvent(anna, boris)
        // Two unread messages from boris in one chat: the row counts 2 while the badge is 1.
        repeat(2) { posted(party, "boris", "привет $it") }
        Screens().use { screens ->
            val list = screens.chatList(anna)
            list.onAction(ChatListAction.Refresh)
            awaitMain { list.state.value.items.isNotEmpty() && list.state.value.unreadIds.isNotEmpty() }
            val row = list.state.value.items.single()
            assertEquals(2, row.unread)
            assertEquals(1, list.state.value.badge)

            list.onAction(ChatListAction.Mute(party, true))
            // Read with no await, so the mute is applied in state before the backend confirms it.
            assertTrue(list.state.value.items.single().muted) // at once, before the server answers
            // The owner member is anna, whose list muted the chat.
            awaitMain { tx { Store.events.getValue(party).members.values.first { it.role == "owner" }.muted } }

            list.onAction(ChatListAction.MarkRead(party))
            // Unread drops to 0 at once; the backend's readUpTo is set later.
            assertEquals(0, list.state.value.items.single().unread)
            awaitMain { tx { Store.events.getValue(party).members.values.first { it.role == "owner" }.readUpTo } != null }
        }
    }

    @Test
    fun refreshReadsFivePagesAndLoadMoreTheRest() = TestApp().use { app ->
        val anna = app.signedIn("+79990000001", "anna")
        repeat(260) { chatEvent(anna, title = "e$it") }
        Screens().use { screens ->
            val list = screens.chatList(anna)
            list.onAction(ChatListAction.Refresh)
            awaitMain { list.state.value.loaded && list.state.value.items.isNotEmpty() }
            // Refresh stops at 250 of the 260 chats and leaves a cursor.
            assertEquals(250, list.state.value.items.size)
            assertNotNull(list.state.value.nextCursor)
            list.onAction(ChatListAction.LoadMore)
            awaitMain { list.state.value.items.size == 260 }
            // LoadMore fetches the last 10. The null cursor marks the end, and loadingMore is back
            // to false.
            assertEquals(null, list.state.value.nextCursor)
            assertFalse(list.state.value.loadingMore)
        }
    }
}
