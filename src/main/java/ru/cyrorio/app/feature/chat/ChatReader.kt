package ru.cyrorio.app.feature.chat

import kotlin.time.Instant

/** Собеседник, прочитавший сообщение, и когда он это сделал. */
data class ChatReader(
    val author: ChatAuthor,
    // Момент прочтения; может отсутствовать.
    val readAt: Instant?,
)
