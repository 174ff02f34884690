package ru.cyrorio.app.feature.organizer

import ru.cyrorio.app.core.designsystem.UiText
import ru.cyrorio.app.core.network.ApiError

/** State of the invite-friends sheet: the invite link and the friends list. */
internal data class InviteFriendsState(
    val link: InviteLink? = null,
    val linkFailed: Boolean = false,
    val renewing: Boolean = false,
    val friends: List<FriendInvite> = emptyList(),
    /** The friends list has loaded. */
    val friendsLoaded: Boolean = false,
    val friendsFailed: ApiError? = null,
    /** userIds whose invite request is in flight. */
    val inviting: Set<String> = emptySet(),
    val copied: Boolean = false,
    val toast: UiText? = null,
)
