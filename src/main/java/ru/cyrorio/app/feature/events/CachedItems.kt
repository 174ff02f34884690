package ru.cyrorio.app.feature.events

import kotlinx.serialization.Serializable
import kotlin.time.Instant

/**
 * Cached items with the time they were saved and the optional range they cover.
 */
@Serializable
internal data class CachedItems(
    val savedAt: Instant,
    val items: List<EventItem>,
    val from: Instant? = null,
    val to: Instant? = null,
)
