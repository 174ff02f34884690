package ru.cyrorio.app.feature.event

/** Счётчики RSVP: идут, может быть, не ответили, не идут. */
data class RsvpCounts(
    val going: Int,
    val maybe: Int,
    val pending: Int,
    val notGoing: Int,
)
