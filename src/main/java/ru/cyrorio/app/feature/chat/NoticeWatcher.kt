package ru.cyrorio.app.feature.chat

/** Собирает уведомления живой сессии во вьюмодель. */
internal class NoticeWatcher(
    private val live: ChatSession,
    private val viewModel: ChatViewModel
) {
    /**
     * Suspends while notices is collected; each notice is handed to NoticeCollector.
     */
    suspend fun run() = live.notices.collect(NoticeCollector(viewModel))
}
