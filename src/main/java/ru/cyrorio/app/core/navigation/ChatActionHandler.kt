/*
 * Wraps a ChatListViewModel as a (ChatListAction) -> Unit function value for callers that expect a
 * lambda.
 */
package ru.cyrorio.app.core.navigation

import ru.cyrorio.app.feature.chat.ChatListAction
import ru.cyrorio.app.feature.chat.ChatListViewModel

/**
 * Делегирует [ChatListAction] в [ChatListViewModel].
 */
public class ChatActionHandler(
    private val chats: ChatListViewModel,
) : (ChatListAction) -> Unit {
    /**
     * Each action is passed on unchanged, with no filtering.
     */
    override fun invoke(action: ChatListAction) = chats.onAction(action)
}
