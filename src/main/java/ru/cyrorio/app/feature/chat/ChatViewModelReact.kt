package ru.cyrorio.app.feature.chat

import kotlinx.coroutines.flow.update

/** Переключает реакцию на сообщение; при отказе сообщает «нет соединения». */
internal suspend fun reactToMessage(
    live: ChatSession,
    id: String,
    emoji: String,
    model: ChatViewModel,
) {
    // On false, only the toast is set; the reaction is not changed locally here.
    if (!live.toggleReaction(id, emoji)) {
        model.mutableState.update { it.copy(toast = ChatToast.NoConnection) }
    }
}
