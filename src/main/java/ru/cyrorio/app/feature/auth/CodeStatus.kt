/*
 * Closed set of code-entry outcomes; Invalid's attemptsLeft may be null.
 */
package ru.cyrorio.app.feature.auth

sealed interface CodeStatus {
    data object Typing : CodeStatus

    data class Invalid(val attemptsLeft: Int?) : CodeStatus

    data object Expired : CodeStatus
}
