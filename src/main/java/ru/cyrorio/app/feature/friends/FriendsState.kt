/*
 * Holds the friends screen state: the paged friend list with its load flags, incoming and outgoing
 * requests, and an optional message.
 */
package ru.cyrorio.app.feature.friends

import ru.cyrorio.app.core.designsystem.UiText

data class FriendsState(
    val friends: List<FriendItem> = emptyList(),
    val loaded: Boolean = false,
    val endReached: Boolean = false,
    val problem: LoadProblem? = null,
    val incoming: List<PersonItem> = emptyList(),
    val outgoing: List<PersonItem> = emptyList(),
    val toast: UiText? = null,
)
