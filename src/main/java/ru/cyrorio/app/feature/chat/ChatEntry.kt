package ru.cyrorio.app.feature.chat

/**
 * Запись списка чатов: последнее сообщение и счётчик непрочитанных.
 */
data class ChatEntry(
    val last: Message?,
    val unread: Int,
    /** Мой идентификатор; может отсутствовать. */
    val myId: String? = null,
)
