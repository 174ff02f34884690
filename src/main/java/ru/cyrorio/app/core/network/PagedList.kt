package ru.cyrorio.app.core.network

/**
 * Аккумулированная пагинированная выборка: плоский список + признак конца.
 */
data class PagedList<T>(
    val items: List<T> = emptyList(),
    /** true, когда сервер вернул `nextCursor = null` — догружать нечего. */
    val endReached: Boolean = false,
)
