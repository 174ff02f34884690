package ru.cyrorio.app.feature.chat

/**
 * Автор сообщения. [deleted] — удалённый аккаунт.
 */
data class ChatAuthor(val id: String, val name: String, val username: String?, val avatarUrl: String?, val deleted: Boolean) {
    /** Отображаемое имя — fallback на юзернейм. */
    val shownName get() = name.ifBlank { username ?: "" }
}
