package ru.cyrorio.app.feature.events

/** A mutation to an event, announced after it's applied. */
sealed interface EventChange {
    /** The event this is about — what a subscriber matches against. */
    val eventId: String

    /** Saved. */
    data class Saved(override val eventId: String) : EventChange

    /** RSVP answered, with the answer given. */
    data class Answered(override val eventId: String, val rsvp: Rsvp) : EventChange

    /** The join request changed; null when there is none. */
    data class JoinChanged(override val eventId: String, val request: JoinRequest?) : EventChange

    /** Left. */
    data class Left(override val eventId: String) : EventChange
}
