package ru.cyrorio.app.core.navigation

import ru.cyrorio.app.feature.chat.ChatListAction
import ru.cyrorio.app.feature.chat.ChatListViewModel

/**
 * Одноразовое обновление списка чатов.
 * См. [chatPollLoop].
 */
public suspend fun chatRefreshOnce(chats: ChatListViewModel) {
    // Same Refresh as one chatPollLoop pass, with no delay afterwards.
    chats.onAction(ChatListAction.Refresh)
}
