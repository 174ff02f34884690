package ru.cyrorio.app.feature.friends

import ru.cyrorio.app.core.designsystem.UiText

/**
 * Defaults: empty query, Hint result and no toast.
 */
data class PeopleSearchState(
  val query: String = "",
  val result: PeopleSearch = PeopleSearch.Hint,
  /** Разовое сообщение; null — сообщения нет. */
  val toast: UiText? = null,
)
