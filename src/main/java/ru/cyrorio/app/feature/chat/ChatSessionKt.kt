package ru.cyrorio.app.feature.chat

/** The reply-preview projection of a message, or null when the message has no id. */
internal fun Message.toReplyPreview(): ReplyPreview? {
    val messageId = id ?: return null
    // A missing author gives an empty name and not deleted; only the first attachment's kind is
    // kept.
    return ReplyPreview(
        messageId,
        author?.name.orEmpty(),
        author?.deleted == true,
        body,
        deleted,
        author?.id,
        attachments.firstOrNull()?.kind,
        sticker,
    )
}
