package ru.cyrorio.app.feature.chat

/** Собирает уведомления живой сессии во вьюмодель. */
internal class ChatViewModelStart7(
    private val live: ChatSession,
    private val viewModel: ChatViewModel
) {
    /**
     * Suspends while notices is collected; each notice is handed to ChatViewModelStart71.
     */
    suspend fun run() = live.notices.collect(ChatViewModelStart71(viewModel))
}
