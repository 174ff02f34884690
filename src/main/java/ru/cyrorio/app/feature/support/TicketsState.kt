/*
 * Screen state for support tickets: loading, a loaded list, or a failure with an offline flag.
 */
package ru.cyrorio.app.feature.support

import ru.cyrorio.app.core.designsystem.UiText

/** Состояние экрана обращений. */
sealed interface TicketsState {
    data object Loading : TicketsState
    data class Ready(val tickets: List<Ticket>) : TicketsState
    data class Failed(val message: UiText, val offline: Boolean) : TicketsState
}
