package ru.cyrorio.app.feature.invite

/**
 * Actions the user can take on an invite.
 */
sealed interface InviteAction {
    /**
     * Sealed, so a when over these actions must cover both objects.
     */
    data object Join : InviteAction

    data object Retry : InviteAction
}
