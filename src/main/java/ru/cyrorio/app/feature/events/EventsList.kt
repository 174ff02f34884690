package ru.cyrorio.app.feature.events

import kotlin.time.Instant

/**
 * One tab's worth of events.
 */
data class EventsList(
    val items: List<EventItem> = emptyList(),
    val firstLoad: FirstLoad = FirstLoad.Loading,
    val endReached: Boolean = false,
    /** "Загрузить ещё" pressed — the next page is loading. */
    val loadingMore: Boolean = false,
    /** The load-more call failed. */
    val moreFailed: Boolean = false,
    /** When this tab last heard from the server. */
    val savedAt: Instant? = null,
    /** The last load failed on the network. */
    val offline: Boolean = false,
)
