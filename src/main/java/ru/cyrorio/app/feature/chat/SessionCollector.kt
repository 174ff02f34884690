/*
 * Passes each session state to ChatViewModel.onSession in emission order; observeSession collects
 * with it.
 */
package ru.cyrorio.app.feature.chat

import kotlinx.coroutines.flow.FlowCollector

internal class SessionCollector(
    private val model: ChatViewModel,
) : FlowCollector<ChatSessionState> {
    override suspend fun emit(value: ChatSessionState) {
        model.onSession(value)
    }
}
