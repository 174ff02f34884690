/*
 * Actions for the friend-requests flow: reload, accept, decline or cancel one request, and
 * acknowledge a shown toast.
 */
package ru.cyrorio.app.feature.friends

sealed interface RequestsAction {
    data object Load : RequestsAction
    data class Accept(val request: FriendRequestItem) : RequestsAction
    data class Decline(val request: FriendRequestItem) : RequestsAction
    data class Cancel(val request: FriendRequestItem) : RequestsAction
    data object ToastShown : RequestsAction
}
