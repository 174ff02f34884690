/*
 * Wraps SessionGateViewModel as an (Account) -> Unit function value for reporting a saved
 * username.
 */
package ru.cyrorio.app.core.navigation

import ru.cyrorio.app.feature.auth.Account
import ru.cyrorio.app.feature.auth.SessionGateViewModel

/** Обработчик «username сохранён»: передаёт аккаунт в [SessionGateViewModel]. */
public class UsernameSavedHandler(
    private val viewModel: SessionGateViewModel,
) : (Account) -> Unit {
    /**
     * The received account goes straight to usernameSaved, without checks.
     */
    override fun invoke(account: Account) = viewModel.usernameSaved(account)
}
