package ru.cyrorio.app.feature.chat

import kotlin.time.Instant

/**
 * Only label is required; startsAt and placeName may each be null.
 */
public data class PollChoice(
    val label: String,
    val startsAt: Instant?,
    val placeName: String?,
)
