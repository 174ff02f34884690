package ru.cyrorio.app.feature.friends

import kotlin.time.Instant

/** Сколько событий вместе, последнее из них, общие друзья и дата дружбы. */
data class Together(
    val count: Int = 0,
    val last: TogetherEvent? = null,
    /** Число общих друзей. */
    val mutualFriends: Int = 0,
    val mutualPreview: List<PersonItem> = emptyList(),
    val friendsSince: Instant? = null,
)
