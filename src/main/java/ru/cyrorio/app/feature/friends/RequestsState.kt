/*
 * Immutable state holding incoming and outgoing friend requests, whether they have loaded, any
 * load problem, the accepted name and a toast.
 */
package ru.cyrorio.app.feature.friends

import ru.cyrorio.app.core.designsystem.UiText

data class RequestsState(
    val incoming: List<FriendRequestItem> = emptyList(),
    val outgoing: List<FriendRequestItem> = emptyList(),
    val loaded: Boolean = false,
    val problem: LoadProblem? = null,
    /** Имя пользователя, чей запрос только что принят. */
    val acceptedName: String? = null,
    val toast: UiText? = null,
)
