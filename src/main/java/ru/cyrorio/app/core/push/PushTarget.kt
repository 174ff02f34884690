/*
 * Turns a push message's data map into a screen to open, or null when the message names no
 * destination.
 */
package ru.cyrorio.app.core.push

sealed interface PushTarget {
    data object Friends : PushTarget

    data class Event(val id: String) : PushTarget

    data class Chat(val eventId: String) : PushTarget

    data class Ticket(val id: String) : PushTarget
}

fun pushTarget(data: Map<String, String>): PushTarget? {
    val eventId = data["event_id"]?.takeIf { it.isNotBlank() }
    // Blank ids count as missing, and unlisted types fall back to Event, so type "x" with event_id
    // "7" gives Event("7").
    return when (data["type"]) {
        "new_message" -> eventId?.let(PushTarget::Chat)
        "friend_request", "friend_accepted" -> PushTarget.Friends

        null, "event_deleted", "removed" -> null
        "support_reply" -> data["thread_id"]?.takeIf { it.isNotBlank() }?.let(PushTarget::Ticket)

        else -> eventId?.let(PushTarget::Event)
    }
}
