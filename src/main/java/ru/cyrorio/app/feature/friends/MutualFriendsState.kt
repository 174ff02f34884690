/*
 * Screen state holding the people, a loaded flag and the last load problem.
 */
package ru.cyrorio.app.feature.friends

data class MutualFriendsState(
    val people: List<PersonItem> = emptyList(),
    val loaded: Boolean = false,
    val problem: LoadProblem? = null,
)
