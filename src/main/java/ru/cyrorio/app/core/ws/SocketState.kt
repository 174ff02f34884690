/*
 * Models socket or transport lifecycle as four states; only Closed carries data, a CloseReason.
 */
package ru.cyrorio.app.core.ws

/** Состояние сокета/транспорта. */
sealed interface SocketState {
    data object Offline : SocketState
    data object Connecting : SocketState
    data object Online : SocketState
    data class Closed(val reason: CloseReason) : SocketState
}
