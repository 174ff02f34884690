package ru.cyrorio.app.core.ws

import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.websocket.WebSocketException
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.plugins.websocket.webSocketSession
import io.ktor.client.request.bearerAuth
import java.io.IOException

/**
 * Ktor-реализация транспорта. Каждый [connect] открывает WebSocket-сессию через
 * Ktor WebSocket-плагин.
 *
 * Bearer-токен передаётся в `Authorization`-заголовке upgrade-запроса.
 */
class KtorWsTransport(engine: HttpClientEngine) : WsTransport {

    // HttpClient с установленным WebSocket-плагином
    private val client = HttpClient(engine) { install(WebSockets) }

    override suspend fun connect(url: String, accessToken: String): WsConnection {
        // Only WebSocketException is rewrapped; other failures, cancellation included, pass
        // through unchanged.
        try {
            // Suspends until the upgrade handshake completes, so the returned connection is
            // already open.
            val session = client.webSocketSession(url) {
                // Sent once, as a header of the upgrade request.
                bearerAuth(accessToken)
            }
            return KtorConnection(session)
        } catch (e: WebSocketException) {
            // Ошибки WebSocket отдаются наружу как IOException
            throw IOException(e.message, e)
        }
    }
}
