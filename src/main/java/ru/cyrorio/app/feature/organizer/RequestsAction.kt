package ru.cyrorio.app.feature.organizer

/**
 * Organizer's inputs on the join requests sheet: approve or decline a request by its id,
 * the toast was shown, retry loading.
 */
sealed interface RequestsAction {
    data class Approve(
        val id: String,
    ) : RequestsAction

    data class Decline(
        val id: String,
    ) : RequestsAction

    data object ToastShown : RequestsAction

    data object Retry : RequestsAction
}
