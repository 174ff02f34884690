package ru.cyrorio.app.feature.chat

import ru.cyrorio.app.core.ws.WsEnvelope

/** Handles one incoming socket envelope, applying it to the session if it is a chat frame. */
internal class ChatSessionEnvelopeHandler(
    private val session: ChatSession,
) {
    suspend operator fun invoke(envelope: WsEnvelope) {
        // Envelopes that do not convert to a chat frame are dropped silently.
        envelope.toChatFrame()?.let { session.apply(it) }
    }
}
