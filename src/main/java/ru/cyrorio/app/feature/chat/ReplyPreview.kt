package ru.cyrorio.app.feature.chat

public data class ReplyPreview(
    val messageId: String,
    val authorName: String,
    val authorDeleted: Boolean,
    val body: String,
    val deleted: Boolean,
    val authorId: String? = null,
    val attachmentKind: AttachmentKind? = null,
    val sticker: String? = null,
)
