package ru.cyrorio.app.feature.organizer

import ru.cyrorio.app.feature.events.Person

/** A request to join: the requesting user and the people it came via. */
data class JoinRequestItem(
    val id: String,
    val userId: String,
    val person: Person,
    val via: List<Person>,
)
