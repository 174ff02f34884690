package ru.cyrorio.app.core.ws

/**
 * Транспорт: открыть одно соединение.
 */
interface WsTransport {
    /**
     * Открыть соединение по [url], отправив [accessToken] как bearer-токен авторизации.
     */
    suspend fun connect(url: String, accessToken: String): WsConnection
}
