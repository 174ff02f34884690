package ru.cyrorio.app.feature.chat

/** Retry or discard a failed outgoing message. */
class PendingActions(
    val onRetry: (String) -> Unit,
    val onDiscard: (String) -> Unit,
)
