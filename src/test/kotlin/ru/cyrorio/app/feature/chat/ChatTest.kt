package ru.cyrorio.app.feature.chat

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue
import org.junit.runner.RunWith
import ru.cyrorio.app.AppRunner
import ru.cyrorio.app.awaitMain
import ru.cyrorio.app.feature.friends.ReportReason
import ru.cyrorio.backend.Store
import ru.cyrorio.backend.tx

/** One event chat between two signed-in members, over the stand-in's WebSocket. */
@RunWith(AppRunner::class)
class ChatTest {
    @Test
    fun sendReplyEditAndDelete() = twoInChat { a, b, _ ->
        awaitMain { a.state.value.header != null && a.state.value.names.size == 2 }
        assertEquals("Шашлыки", a.state.value.header!!.title)

        assertTrue(a.send("привет"))
        awaitMain { b.message("привет") != null }
        // a's own message counts only once it is confirmed and no pending copy remains.
        awaitMain { a.message("привет") != null && a.state.value.chat.timeline.pending.isEmpty() }
        val hello = b.message("привет")!!

        // reply sets the composing state, so the next send is a reply; composing is null again
        // afterwards.
        b.reply(hello)
        assertTrue(b.send("и тебе"))
        awaitMain { a.message("и тебе") != null }
        assertEquals(hello.id, a.message("и тебе")!!.replyTo?.messageId)
        assertNull(b.state.value.composing)

        // startEdit followed by send turns the send into an edit of "привет", which b sees with
        // editedAt set.
        a.startEdit(a.message("привет")!!)
        assertTrue(a.send("привет всем"))
        awaitMain { b.message("привет всем") != null }
        assertNotNull(b.message("привет всем")!!.editedAt)

        a.delete(a.message("привет всем")!!)
        // The edited message keeps hello's id, so the deletion is checked by that id, on b and in
        // the Store.
        awaitMain { b.state.value.chat.timeline.find(hello.id!!)?.deleted == true }
        assertTrue(tx { Store.messages.getValue(hello.id!!).deleted })
    }

    @Test
    fun reactReadReceiptsReadersReportTypingAndStickers() = twoInChat { a, b, _ ->
        a.send("кто идёт?")
        awaitMain { b.message("кто идёт?") != null }
        val question = b.message("кто идёт?")!!

        b.react(question, "👍")
        awaitMain { a.message("кто идёт?")!!.reactions.singleOrNull()?.count == 1 }
        // A sent reaction also enters the sender's recent emoji.
        assertEquals(listOf("👍"), b.state.value.recentEmoji)

        b.seen(question.id!!)
        // seen on b moves a's othersReadUpTo to the question, after which loadReaders lists boris.
        awaitMain { a.state.value.chat.othersReadUpTo == question.id }
        a.loadReaders(a.message("кто идёт?")!!)
        awaitMain { a.state.value.readers?.list != null }
        assertEquals("boris", a.state.value.readers!!.list!!.single().author.username)

        b.report(question, ReportReason.Spam)
        awaitMain { b.state.value.toast != null }
        assertEquals(ChatToast.Reported, b.state.value.toast)
        assertEquals(question.id, tx { Store.reports.values.single().targetId })

        b.typing()
        // typing on b shows on a as b's own id.
        awaitMain { a.state.value.chat.typing == setOf(b.state.value.myId) }
        b.sendSticker("cat_hi")
        awaitMain { a.state.value.chat.timeline.messages.any { it.sticker == "cat_hi" } }
        // The sticker message from b clears b from a's typing set.
        assertTrue(a.state.value.chat.typing.isEmpty()) // they spoke, so they no longer type
    }
}
