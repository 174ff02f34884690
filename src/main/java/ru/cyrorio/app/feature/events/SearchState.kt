/*
 * Holds the search screen's query, loading flag, optional results and optional error.
 */
package ru.cyrorio.app.feature.events

import ru.cyrorio.app.core.designsystem.UiText

data class SearchState(
    val query: String = "",
    val loading: Boolean = false,
    val results: SearchResults? = null,
    /** Ошибка поиска; null — ошибки нет. */
    val error: UiText? = null,
)
