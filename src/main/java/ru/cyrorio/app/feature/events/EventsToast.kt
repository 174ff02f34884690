package ru.cyrorio.app.feature.events

import ru.cyrorio.app.core.designsystem.UiText

/** A one-off message for the user. */
sealed interface EventsToast {
    /**
     * Shown to the user once, with the text in [message].
     */
    data class Error(val message: UiText) : EventsToast

    /** A join request went out for [eventId]. */
    data class JoinSent(val eventId: String) : EventsToast
}
