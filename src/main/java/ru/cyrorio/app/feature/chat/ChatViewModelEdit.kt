package ru.cyrorio.app.feature.chat

import kotlinx.coroutines.flow.update

/**
 * Применяет редактирование сообщения на сервере.
 *
 * При отказе показывает «нет соединения».
 */
internal suspend fun editMessage(
    live: ChatSession,
    messageId: String,
    body: String,
    model: ChatViewModel,
) {
    // A false result only sets the no-connection toast; the local message text is not reverted
    // here.
    if (!live.edit(messageId, body)) {
        model.mutableState.update { it.copy(toast = ChatToast.NoConnection) }
    }
}
