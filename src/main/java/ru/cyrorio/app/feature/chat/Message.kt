package ru.cyrorio.app.feature.chat

import kotlin.time.Instant

/**
 * The key prefers clientMsgId, so a sent message keeps the same key after the server assigns an
 * id. The "c:" prefix keeps client and server ids apart.
 */
data class Message(
    val id: String?,
    val clientMsgId: String?,
    val author: ChatAuthor?,
    val body: String,
    val replyTo: ReplyPreview? = null,
    val attachments: List<Attachment> = emptyList(),
    val reactions: List<Reaction> = emptyList(),
    val createdAt: Instant,
    val editedAt: Instant? = null,
    val deleted: Boolean = false,
    val system: SystemEvent? = null,
    val sticker: String? = null,   // the whole message is one sticker by this id
    val unsupported: Boolean = false,   // content of a type this client cannot show
    val status: SendStatus = SendStatus.Sent,
) {
    /** Stable key: the client id if there is one, else the server id. */
    val key: String get() = clientMsgId?.let { "c:$it" } ?: (id ?: "")
}
