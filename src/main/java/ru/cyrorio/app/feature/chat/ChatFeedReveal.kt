package ru.cyrorio.app.feature.chat

import androidx.compose.runtime.MutableState

/**
 * Reveals the quoted message with the given id, then marks it as highlighted.
 */
private class ChatFeedReveal(
    private val viewModel: ChatViewModel,
    private val id: String,
    private val highlighted: MutableState<String?>,
) {
    suspend operator fun invoke() {
        // The highlight is set only after the reveal returns; if it throws, the highlight stays
        // unchanged.
        viewModel.revealQuoted(id)
        highlighted.value = id
    }
}
