package ru.cyrorio.app.feature.chat

import ru.cyrorio.app.core.designsystem.CoverLook
import kotlin.time.Instant

/**
 * A chat as it appears in the list: the event plus facts about its conversation.
 */
data class ChatPreview(
    val eventId: String,
    val title: String,
    val cancelled: Boolean,
    val startsAt: Instant?,
    val endsAt: Instant? = null,
    val timezone: String,
    val cover: CoverLook,
    /** null when the chat has no messages yet. */
    val lastMessage: Message?,
    val unread: Int,
    /** someone addressed this viewer (or everyone) since they last read the chat. */
    val mentioned: Boolean = false,
    val muted: Boolean,
    /** when anything last happened here. */
    val activityAt: Instant,
)
