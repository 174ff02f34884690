package ru.cyrorio.api.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One chat of the chat list: its event, last message and unread counts. */
@Serializable
data class ChatSummary(
    val event: ChatSummaryEvent,
    @SerialName("last_message") val lastMessage: ChatMessage?,
    @SerialName("unread_count") val unreadCount: Int,
    @SerialName("unread_mentions") val unreadMentions: Int,
    val muted: Boolean,
    @SerialName("activity_at") val activityAt: Instant,
)
