package ru.cyrorio.app.feature.organizer

import ru.cyrorio.app.feature.events.Person
import ru.cyrorio.app.feature.friends.FriendItem

/**
 * Two seconds, in milliseconds.
 */
private const val COPIED_MS = 2000L
private const val FRIENDS_PAGE = 100

/** Maps a friend to a list row that has not been invited yet. */
private fun FriendItem.toInvite(): FriendInvite =
    FriendInvite(
        userId = person.id,
        person = Person(person.shownName, person.avatarUrl, false),
        username = person.username,
        status = FriendStatus.Invite,
    )
