/*
 * Checks pushTarget, which maps a push's data to the place it opens by its type entry, each type
 * reading the id field it needs, while a blank id, a deleted event or a missing type give null.
 */
package ru.cyrorio.app.core.push

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

/** Where a tapped push opens, by its type. */
class PushTargetTest {
    @Test
    fun eachTypeOpensItsPlaceOrNothing() {
        assertEquals(PushTarget.Chat("e1"), pushTarget(mapOf("type" to "new_message", "event_id" to "e1")))
        assertNull(pushTarget(mapOf("type" to "new_message", "event_id" to "")))
        // friend_accepted ignores event_id and opens the friends list.
        assertEquals(PushTarget.Friends, pushTarget(mapOf("type" to "friend_accepted", "event_id" to "e1")))
        // support_reply reads thread_id rather than event_id.
        assertEquals(PushTarget.Ticket("t1"), pushTarget(mapOf("type" to "support_reply", "thread_id" to "t1")))
        assertNull(pushTarget(mapOf("type" to "event_deleted", "event_id" to "e1")), "a deleted event is not opened")
        assertEquals(PushTarget.Event("e1"), pushTarget(mapOf("type" to "rsvp_reminder", "event_id" to "e1")))
        assertNull(pushTarget(mapOf("event_id" to "e1")), "no type, no target")
    }
}
