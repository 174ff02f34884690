package ru.cyrorio.app.feature.organizer

/** Invite state of one friend in the list; [Invite] means not invited yet. */
internal enum class FriendStatus { Invite, Invited, Going, Maybe, NotGoing }
