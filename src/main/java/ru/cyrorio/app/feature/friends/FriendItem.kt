package ru.cyrorio.app.feature.friends

import kotlin.time.Instant

/** Друг с датой, с которой в друзьях. */
data class FriendItem(val person: PersonItem, val since: Instant)
