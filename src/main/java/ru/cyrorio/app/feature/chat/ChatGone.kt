package ru.cyrorio.app.feature.chat

/**
 * How a chat became unavailable.
 */
enum class ChatGone {
    Removed,
    Deleted,
}
