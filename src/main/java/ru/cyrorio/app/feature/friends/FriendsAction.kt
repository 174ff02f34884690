package ru.cyrorio.app.feature.friends

/**
 * Remove carries the PersonItem to take off the list.
 */
sealed interface FriendsAction {
    data object Refresh : FriendsAction
    data object LoadMore : FriendsAction
    data class Remove(val person: PersonItem) : FriendsAction
    data object ToastShown : FriendsAction
}
