package ru.cyrorio.app.feature.friends

import kotlin.time.Instant

/** Запрос в друзья. */
data class FriendRequestItem(val id: String, val person: PersonItem, val createdAt: Instant)
