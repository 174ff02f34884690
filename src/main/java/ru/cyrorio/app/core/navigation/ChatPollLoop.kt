package ru.cyrorio.app.core.navigation

import kotlinx.coroutines.delay
import ru.cyrorio.app.feature.chat.ChatListAction
import ru.cyrorio.app.feature.chat.ChatListViewModel

/**
 * Постоянный цикл опроса списка чатов: обновление, затем пауза [CHATS_POLL].
 */
public suspend fun chatPollLoop(chats: ChatListViewModel) {
    // Never returns normally: it ends only when cancelled, which delay observes.
    while (true) {
        chats.onAction(ChatListAction.Refresh)
        delay(CHATS_POLL)
    }
}
