package ru.cyrorio.app.feature.chat

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

import ru.cyrorio.app.core.ws.SocketState

/**
 * Copies each socket connection state into the session state.
 */
internal class ChatSessionStateCollector(
    private val session: ChatSession,
) : FlowCollector<SocketState> {
    override suspend fun emit(socketState: SocketState) {
        // Only connection changes; update applies the copy atomically, so concurrent changes to
        // other fields are kept.
        session.mutableState.update { it.copy(connection = socketState) }
    }
}
