package ru.cyrorio.app.feature.chat

import kotlinx.coroutines.flow.update

/** Удаляет сообщение на сервере; при отказе сообщает «нет соединения». */
internal suspend fun deleteMessage(
    live: ChatSession,
    id: String,
    model: ChatViewModel,
) {
    // On false, only the toast is set; nothing is retried or rolled back.
    if (!live.delete(id)) {
        model.mutableState.update { it.copy(toast = ChatToast.NoConnection) }
    }
}
