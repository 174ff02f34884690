/*
 * User intents that the invite-friends sheet sends to the view model's onAction, which handles
 * each kind.
 */
package ru.cyrorio.app.feature.organizer

internal sealed interface InviteFriendsAction {
    data object RetryLink : InviteFriendsAction
    data object RetryFriends : InviteFriendsAction
    data object Renew : InviteFriendsAction
    data object Copied : InviteFriendsAction
    data class Invite(val userId: String) : InviteFriendsAction
    data object ToastShown : InviteFriendsAction
}
