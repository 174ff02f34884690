/*
 * Adapts FriendsViewModel into a plain function value that passes each FriendsAction unchanged to
 * onAction.
 */
package ru.cyrorio.app.core.navigation

import ru.cyrorio.app.feature.friends.FriendsAction
import ru.cyrorio.app.feature.friends.FriendsViewModel

internal class FriendsViewModelOnAction(
    private val viewModel: FriendsViewModel,
) : (FriendsAction) -> Unit {
    override fun invoke(action: FriendsAction) = viewModel.onAction(action)
}
