/*
 * Adapts a Ktor client WebSocket session to WsConnection: incoming text frames become a string
 * flow, sends into a closed session surface as IOException, and the close code is awaited with a
 * time limit.
 */
package ru.cyrorio.app.core.ws

import java.io.IOException

import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.mapNotNull

/** [WsConnection], обёрнутый вокруг ws-сессии Ktor-клиента. */
internal class KtorConnection(private val session: DefaultClientWebSocketSession) : WsConnection {

    /**
     * The flow from consumeAsFlow can be collected only once, and mapNotNull drops every non-text
     * frame.
     */
    override val incoming: Flow<String> = session.incoming
        .consumeAsFlow()
        .mapNotNull { frame -> (frame as? Frame.Text)?.readText() }

    @Throws(IOException::class)
    override suspend fun send(text: String) {
        try {
            session.send(Frame.Text(text))
        } catch (error: IllegalStateException) {
            // Отправка в уже закрытое соединение — отдаём наружу как разрыв (IOException).
            throw IOException(error.message, error)
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override suspend fun closeCode(): Int? {
        // closeReason резолвится при закрытии; ждём ограниченно.
        val reason = session.closeReason
        // Gives null if the close reason has not resolved within 2000 ms.
        withTimeoutOrNull(2_000) { reason.join() } ?: return null
        // A failed deferred or a missing reason yields null through runCatching and the safe
        // calls.
        return runCatching { reason.getCompleted() }.getOrNull()?.code?.toInt()
    }

    override suspend fun close() {
        session.close()
    }
}
