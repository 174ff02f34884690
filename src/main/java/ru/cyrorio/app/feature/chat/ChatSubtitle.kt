package ru.cyrorio.app.feature.chat

// What is shown under the chat title.
sealed interface ChatSubtitle {
    data class Typing(val text: String) : ChatSubtitle
    /**
     * count is kept as given; no range is enforced on it here.
     */
    data class Members(val count: Int) : ChatSubtitle
    data object Offline : ChatSubtitle
}
