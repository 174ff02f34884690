package ru.cyrorio.app.feature.organizer

import ru.cyrorio.app.feature.events.Person

/** One row in the friends list. */
internal data class FriendInvite(
    val userId: String,
    val person: Person,
    /** null when the friend has no username. */
    val username: String?,
    val status: FriendStatus,
)
