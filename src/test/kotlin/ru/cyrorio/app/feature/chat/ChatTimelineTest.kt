/*
 * Tests the chat's pure rules with no app or socket. ChatTimeline merge, addPending and
 * markDeleted are checked on hand-built messages from msg, which share one createdAt. firstUnread
 * is checked on a small feed. SendLimit runs against a Clock whose time the test moves by hand.
 */
package ru.cyrorio.app.feature.chat

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.time.Clock
import kotlin.time.Duration.Companion.seconds
import kotlin.time.Instant

/** The pure rules the chat rests on: merging the timeline, the unread divider, the send rate. */
class ChatTimelineTest {
    private val t0 = Instant.parse("2026-12-01T10:00:00Z")
    /**
     * Every message gets the same createdAt t0. body defaults to the id, or "" when the id is
     * null.
     */
    private fun msg(id: String?, author: String = "b", body: String = id ?: "", client: String? = null) =
        Message(id = id, clientMsgId = client, author = ChatAuthor(author, author, author, null, false), body = body, createdAt = t0)

    @Test
    fun mergeOrdersReplacesPendingAndNeverRevivesDeleted() {
        val start = ChatTimeline().merge(listOf(msg("m3"), msg("m1"))).addPending(msg(null, "a", "hi", client = "c1"))
        // m4 carries clientMsgId c1, so it replaces the pending "hi" instead of sitting beside it.
        val acked = start.merge(listOf(msg("m4", "a", "hi", client = "c1"), msg("m2")))
        assertEquals(listOf("m1", "m2", "m3", "m4"), acked.messages.map { it.id })
        assertEquals(emptyList(), acked.pending)
        // A history page bringing m2 back with a body must not undo the deletion; the body stays
        // "".
        val deleted = acked.markDeleted("m2").merge(listOf(msg("m2", body = "снова")), fromHistory = true)
        assertEquals("", deleted.find("m2")!!.body)
    }

    @Test
    fun firstUnreadCountsOnlyOthersConfirmedMessages() {
        // The feed is m1 (b), m2 (me), m3 (b), m4 (b) and a pending message of mine.
        val feed = listOf(msg("m1"), msg("m2", "me"), msg("m3"), msg("m4"), msg(null, "me", client = "c"))
        // Counting 2 back over others' confirmed messages skips m2 and the pending one: m4, then
        // m3.
        assertEquals("m3", firstUnread(feed, "me", 2))
        assertEquals("m1", firstUnread(feed, "me", 9)) // fewer loaded than unread: the earliest
        assertNull(firstUnread(feed, "me", 0))
    }

    @Test
    fun sendLimitIsTwentyAMinute() {
        var now = t0
        // The Clock reads the local var, so moving now moves the limiter's time.
        val limit = SendLimit(object : Clock { override fun now() = now })
        repeat(20) { assertEquals(true, limit.allow()) }
        now += 59.seconds
        // At 59 s the 20 sends of t0 still count, so the 21st is refused; at 60 s they no longer
        // do.
        assertEquals(false, limit.allow())
        now += 1.seconds
        assertEquals(true, limit.allow())
    }
}
