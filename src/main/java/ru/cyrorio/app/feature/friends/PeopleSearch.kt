/*
 * Models a people-search result as one of six states: hint, too-short query, loading, nothing
 * found, a load problem, or found hits.
 */
package ru.cyrorio.app.feature.friends

/** Состояние результата поиска людей. */
sealed interface PeopleSearch {
  data object Hint : PeopleSearch

  data object TooShort : PeopleSearch

  data object Loading : PeopleSearch

  data object Nothing : PeopleSearch

  data class Problem(val problem: LoadProblem) : PeopleSearch

  data class Found(val hits: List<SearchHit>) : PeopleSearch
}
